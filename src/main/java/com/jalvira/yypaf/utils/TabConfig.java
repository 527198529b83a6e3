/*
 * Builds, once when the class loads, a static registry that maps screen keys such as "main_fund"
 * to MainConfigData records. Each record pairs a fragment class, a tab icon selector drawable and
 * a tab label. The static block first fills two key-to-fragment tables and then calls
 * initTabSelector to store the icon list for the key "gjj05". Only after that does it create the
 * MainConfigData entries, whose icons come from getCurrentTabSelector reading that stored list.
 * getCurrentMainFragment and getCurrentTabSelector both resolve against the hard-coded key "gjj05"
 * and fall back to default classes or drawables when that key is absent. Callers read the finished
 * records through getMainConfigDataByKey.
 */
package com.jalvira.yypaf.utils;

import com.jalvira.anbcm.utils.AnbcmUtils;
import com.jalvira.applycard.view.fragment.ACApplyCardFragment;
import com.jalvira.loanmodule.view.fragment.LoanMainFragment;
import com.jalvira.pafmodule.view.fragment.PAFFundMainFiveFragment;
import com.jalvira.pafmodule.view.fragment.PAFFundMainFourFragment;
import com.jalvira.pafmodule.view.fragment.PAFFundMainFragment;
import com.jalvira.pafmodule.view.fragment.PAFFundMainOneFragment;
import com.jalvira.pafmodule.view.fragment.PAFFundMainSevenFragment;
import com.jalvira.pafmodule.view.fragment.PAFFundMainSixFragment;
import com.jalvira.pafmodule.view.fragment.PAFFundMainThreeFragment;
import com.jalvira.pafmodule.view.fragment.PAFFundMainTwoFragment;
import com.jalvira.pafmodule.view.fragment.PAFLoanSSFourFragment;
import com.jalvira.pafmodule.view.fragment.PAFLoanSSFragment;
import com.jalvira.pafmodule.view.fragment.PAFMainTempOneFrament;
import com.jalvira.pafmodule.view.fragment.PAFMainTempSencondFrament;
import com.jalvira.pafmodule.view.fragment.PAFSSMainFiveFragment;
import com.jalvira.pafmodule.view.fragment.PAFSSMainOneFragment;
import com.jalvira.pafmodule.view.fragment.PAFSSMainSevenFragment;
import com.jalvira.pafmodule.view.fragment.PAFSSMainSixFragment;
import com.jalvira.pafmodule.view.fragment.PAFSSMainThreeFragment;
import com.jalvira.pafmodule.view.fragment.PAFSSMainTwoFragment;
import com.jalvira.pafmodule.view.fragment.PAFServiceFragment;
import com.jalvira.pafmodule.view.fragment.PAFUserCenterFragment;
import com.jalvira.yypaf.R;
import com.jalvira.yypaf.bean.MainConfigData;
import com.jalvira.yypaf.bean.TabSelectorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static. Java runs static field initializers and the static block in textual
 * order, so the maps and the list declared above exist before the static block below fills them.
 */
public class TabConfig {
    /**
     * Holds eight entries: "main_card", "main_loan", "main_fund", "main_loan_fund",
     * "main_service", "main_mine", "main_fund_temp_one" and "main_fund_temp_two". Nothing in this
     * class writes to it after the static block.
     */
    private static HashMap<String, MainConfigData> mainConfigMap = new HashMap<>(); //存储工程的配置文件
    //a、存储缴纳公积金的MainFragment
    private static HashMap<String, Class> gjjFragmentClassMap = new HashMap<>();
    //b、存储缴纳社保的MainFragment
    private static HashMap<String, Class> ssFragmentClassMap = new HashMap<>();

    /**
     * Values are lists of five TabSelectorBeans. initTabSelector puts exactly one entry, under
     * whichever case its switch selects; with the current argument that key is "gjj05", which is
     * the only key getCurrentTabSelector reads.
     */
    private static HashMap<String, List<TabSelectorBean>> tabSelectorMap = new HashMap<>();//存储工程的TAB多皮肤容器
    /**
     * One list object is reused on every initTabSelector call, and tabSelectorMap stores a
     * reference to it. A later call therefore clears and refills the very list the map already
     * holds, rather than adding a separate one.
     */
    private static ArrayList<TabSelectorBean> selectorBeans = new ArrayList<>();//tab的容器

    /**
     * The Chinese label is the join key. TabSelectorBean tab names and the argument of
     * getCurrentTabSelector are compared with equals against these labels, so changing a label
     * changes which icon a lookup finds.
     */
    public enum TabName {
        /**
         * Five constants. Every initTabSelector case adds its beans in this same order: main,
         * card, loan, service, mine.
         */
        TAB_MAIN("首页"), TAB_CARD("办卡"), TAB_LOAN("贷款"), TAB_SERVICE("服务"), TAB_MINE("我的");

        /**
         * Assigned only by the constructor and not changed afterwards, so each constant keeps the
         * label it was declared with.
         */
        private String tabName = null;

        TabName(String name) {
            tabName = name;
        }

        @Override
        public String toString() {
            // Returns the display label, not the constant name; TAB_CARD.toString() yields "办卡".
            // Every lookup in this class depends on that string.
            return tabName;
        }
    }

    static {
        //1、初始化有公积金模块的mainFragment集合
        gjjFragmentClassMap.put("gjjdef", PAFFundMainFragment.class);
        // Keys gjj01 to gjj07 map to seven variant fund fragments. With the fixed key "gjj05",
        // getCurrentMainFragment on this table resolves to PAFFundMainFiveFragment.
        gjjFragmentClassMap.put("gjj01", PAFFundMainOneFragment.class);
        gjjFragmentClassMap.put("gjj02", PAFFundMainTwoFragment.class);
        gjjFragmentClassMap.put("gjj03", PAFFundMainThreeFragment.class);
        gjjFragmentClassMap.put("gjj04", PAFFundMainFourFragment.class);
        gjjFragmentClassMap.put("gjj05", PAFFundMainFiveFragment.class);
        gjjFragmentClassMap.put("gjj06", PAFFundMainSixFragment.class);
        gjjFragmentClassMap.put("gjj07", PAFFundMainSevenFragment.class);

        //2、初始化缴纳社保的模块的mainFragment的集合
        ssFragmentClassMap.put("ssdef", PAFLoanSSFragment.class);
        // This table's keys all start with "ss" and it has no "gjj05" entry, so
        // getCurrentMainFragment on it returns whatever default the caller supplies.
        ssFragmentClassMap.put("ss01", PAFSSMainOneFragment.class);
        ssFragmentClassMap.put("ss02", PAFSSMainTwoFragment.class);
        ssFragmentClassMap.put("ss03", PAFSSMainThreeFragment.class);
        ssFragmentClassMap.put("ss04", PAFLoanSSFourFragment.class);
        ssFragmentClassMap.put("ss05", PAFSSMainFiveFragment.class);
        ssFragmentClassMap.put("ss06", PAFSSMainSixFragment.class);
        ssFragmentClassMap.put("ss07", PAFSSMainSevenFragment.class);

        //配置tabSelector
        initTabSelector();

        // Must run after initTabSelector. getCurrentTabSelector reads tabSelectorMap, and before
        // that call the map is empty, so every tab would drop to the unsuffixed default drawables.
        // The card and loan screens use fixed fragment classes with the three-argument
        // MainConfigData form.
        mainConfigMap.put("main_card", new MainConfigData(ACApplyCardFragment.class, getCurrentTabSelector(TabName.TAB_CARD.toString()), TabName.TAB_CARD.toString()));
        mainConfigMap.put("main_loan", new MainConfigData(LoanMainFragment.class, getCurrentTabSelector(TabName.TAB_LOAN.toString()), TabName.TAB_LOAN.toString()));
        // Worked case: getCurrentMainFragment(gjjFragmentClassMap, ...) looks up "gjj05" and finds
        // PAFFundMainFiveFragment. The icon lookup for "首页" returns main_tab_fund_img_selector_05.
        // This entry also passes "gjj05" as a fourth argument.
        mainConfigMap.put("main_fund", new MainConfigData(getCurrentMainFragment(gjjFragmentClassMap, PAFFundMainFragment.class), getCurrentTabSelector(TabName.TAB_MAIN.toString()), TabName.TAB_MAIN.toString(), "gjj05"));
        // The "gjj05" lookup misses in the social-security table, so this stores the default
        // PAFLoanSSFragment. Its icon and label are the same TAB_MAIN values as "main_fund".
        mainConfigMap.put("main_loan_fund", new MainConfigData(getCurrentMainFragment(ssFragmentClassMap, PAFLoanSSFragment.class), getCurrentTabSelector(TabName.TAB_MAIN.toString()), TabName.TAB_MAIN.toString() , "gjj05"));
        // The service screen has a fixed fragment class and uses the three-argument form. Its icon
        // is the _05 service selector found by label.
        mainConfigMap.put("main_service", new MainConfigData(PAFServiceFragment.class, getCurrentTabSelector(TabName.TAB_SERVICE.toString()), TabName.TAB_SERVICE.toString()));
        // The mine screen has a fixed fragment class but, like the fund entries, uses the
        // four-argument form with "gjj05" as the trailing value.
        mainConfigMap.put("main_mine", new MainConfigData(PAFUserCenterFragment.class, getCurrentTabSelector(TabName.TAB_MINE.toString()), TabName.TAB_MINE.toString() , "gjj05"));

        // Both temp entries reuse the TAB_MAIN label and icon while naming their own fragment
        // classes. A caller choosing among "main_fund", "main_loan_fund" and these two therefore
        // gets the same tab appearance.
        mainConfigMap.put("main_fund_temp_one", new MainConfigData(PAFMainTempOneFrament.class, getCurrentTabSelector(TabName.TAB_MAIN.toString()), TabName.TAB_MAIN.toString()));
        mainConfigMap.put("main_fund_temp_two", new MainConfigData(PAFMainTempSencondFrament.class, getCurrentTabSelector(TabName.TAB_MAIN.toString()), TabName.TAB_MAIN.toString()));


    }

    /**
     * 根据映射关系获取对应的mainConfigData对象
     */
    public static MainConfigData getMainConfigDataByKey(String key) {
        // Plain HashMap lookup. An unknown key, or null, returns null, so callers must handle a
        // missing entry.
        return mainConfigMap.get(key);
    }

    /**
     * 按当前工程配置tab的图标资源
     */
    public static void initTabSelector() {
        // Clearing first stops a repeat call from appending a second set of five beans to the list
        // that tabSelectorMap already references.
        selectorBeans.clear();
        // The switch argument is the literal "gjj05", compared with String equality, so only the
        // "gjj05" branch executes. A new skin needs its own case that adds five beans in TabName
        // order and stores the list under its key.
        switch ("gjj05") {
            // The default branches (gjjdef and ssdef) use the unsuffixed drawables, the same ones
            // getCurrentTabSelector returns when no stored bean matches.
            case "gjjdef":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector));
                // Each branch stores under the key it matched, so the stored key always equals the
                // switch value.
                tabSelectorMap.put("gjjdef", selectorBeans);
                break;
            case "gjj01":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_01));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_01));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_01));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_01));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_01));
                tabSelectorMap.put("gjj01", selectorBeans);
                break;
            case "gjj02":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_02));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_02));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_02));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_02));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_02));
                tabSelectorMap.put("gjj02", selectorBeans);
                break;
            case "gjj03":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_03));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_03));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_03));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_03));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_03));
                tabSelectorMap.put("gjj03", selectorBeans);
                break;
            case "gjj04":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_04));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_04));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_04));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_04));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_04));
                tabSelectorMap.put("gjj04", selectorBeans);
                break;
            // Adds the five _05 selectors in TabName order; for example, TAB_CARD ("办卡") gets
            // main_tab_card_img_selector_05.
            case "gjj05":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_05));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_05));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_05));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_05));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_05));
                // Stores the shared list under "gjj05". getCurrentTabSelector reads exactly this
                // key, so storing under any other key would send every lookup to the fallback
                // chain.
                tabSelectorMap.put("gjj05", selectorBeans);
                break;
            case "gjj06":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_06));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_06));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_06));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_06));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_06));
                tabSelectorMap.put("gjj06", selectorBeans);
                break;
            case "gjj07":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_07));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_07));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_07));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_07));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_07));
                tabSelectorMap.put("gjj07", selectorBeans);
                break;
            case "ssdef":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector));
                tabSelectorMap.put("ssdef", selectorBeans);
                break;
            case "ss01":
                // The ss-numbered branches use drawables with an _ss_ infix but keep the same
                // five-tab order.
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_ss_01));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_ss_01));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_ss_01));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_ss_01));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_ss_01));
                tabSelectorMap.put("ss01", selectorBeans);
                break;
            case "ss02":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_ss_02));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_ss_02));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_ss_02));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_ss_02));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_ss_02));
                tabSelectorMap.put("ss02", selectorBeans);
                break;
            case "ss03":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_ss_03));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_ss_03));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_ss_03));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_ss_03));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_ss_03));
                tabSelectorMap.put("ss03", selectorBeans);
                break;
            case "ss04":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_ss_04));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_ss_04));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_ss_04));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_ss_04));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_ss_04));
                tabSelectorMap.put("ss04", selectorBeans);
                break;
            case "ss05":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_ss_05));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_ss_05));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_ss_05));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_ss_05));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_ss_05));
                tabSelectorMap.put("ss05", selectorBeans);
                break;
            case "ss06":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_ss_06));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_ss_06));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_ss_06));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_ss_06));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_ss_06));
                tabSelectorMap.put("ss06", selectorBeans);
                break;
            case "ss07":
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MAIN.toString(), R.drawable.main_tab_fund_img_selector_ss_07));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_CARD.toString(), R.drawable.main_tab_card_img_selector_ss_07));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_LOAN.toString(), R.drawable.main_tab_loan_img_selector_ss_07));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_SERVICE.toString(), R.drawable.main_tab_service_img_selector_ss_07));
                selectorBeans.add(new TabSelectorBean(TabName.TAB_MINE.toString(), R.drawable.main_tab_mine_img_selector_ss_07));
                tabSelectorMap.put("ss07", selectorBeans);
                break;

        }
    }

    /**
     * 根据key-value映射关系，获取实际的fragment
     *
     * @param map             key-class 的映射关系表
     * @param defaultFragment 默认的fragment,如果在map中没有获取到则返回default
     * @return 根据不同工程获取的实际mainfragment
     */
    public static Class getCurrentMainFragment(HashMap<String, Class> map, Class defaultFragment) {
        // The key is fixed here, not passed in. A table returns a non-default class only if it
        // contains this exact key; of the two tables in this class, only gjjFragmentClassMap does.
        String currentKey = "gjj05";
        // Returns null when the key is missing. A null stored as a value would look the same, but
        // the tables here hold only class literals.
        Class value = map.get(currentKey);
        // A missing key gives defaultFragment; otherwise the mapped class is returned. Example:
        // ssFragmentClassMap with "gjj05" returns the supplied PAFLoanSSFragment.
        return (value == null) ? defaultFragment : value;
    }

    /**
     * 获取固定的tabname关联的资源id
     */
    public static int getCurrentTabSelector(String tabName) {
        // Reads the list that initTabSelector stored. It is null if that method has not run or
        // stored under a different key.
        List<TabSelectorBean> selectorBeen = tabSelectorMap.get("gjj05");
        // The scan runs only when AnbcmUtils.isNotEmptyList accepts the list; otherwise control
        // goes straight to the fixed fallbacks below.
        if (AnbcmUtils.isNotEmptyList(selectorBeen)) {
            for (TabSelectorBean bean : selectorBeen) {
                // tabName is the receiver of equals, so a null tabName throws NullPointerException
                // once the scan starts. With an absent list, a null name gets the fund selector
                // instead, because the fallback comparisons are then false.
                if (tabName.equals(bean.getTabName())) {
                    // The first bean whose label matches wins. For example, "贷款" matches the third
                    // bean and returns main_tab_loan_img_selector_05.
                    return bean.getSelectorId();
                }
            }
        }

        // If no bean matched, each of the five known labels maps to its unsuffixed default
        // drawable, the same set the gjjdef branch uses.
        if (TabName.TAB_MAIN.toString().equals(tabName)) {
            return R.drawable.main_tab_fund_img_selector;
        } else if (TabName.TAB_CARD.toString().equals(tabName)) {
            return R.drawable.main_tab_card_img_selector;
        } else if (TabName.TAB_LOAN.toString().equals(tabName)) {
            return R.drawable.main_tab_loan_img_selector;
        } else if (TabName.TAB_SERVICE.toString().equals(tabName)) {
            return R.drawable.main_tab_service_img_selector;
        } else if (TabName.TAB_MINE.toString().equals(tabName)) {
            return R.drawable.main_tab_mine_img_selector;
        } else {
            // Any label that is not one of the five, including a misspelled one, gets the fund
            // selector instead of an error or zero.
            return R.drawable.main_tab_fund_img_selector;
        }
    }
}
