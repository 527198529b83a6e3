/*
 * Carries an upgrade offer's url, content, type and version. AppConfigLoader fills it from the
 * config response with fastjson's toJavaObject, which matches these property names to the JSON
 * keys. A type missing from the response stays 0.
 */
package com.lormevio.data;

public class UpgradeInfo {

    private String url;
    private String content;
    private int type;
    private String version;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
