package com.lormevio.event;

/**
 * Posted on the event bus when the signed-in user switches fund accounts.
 */
public class ChangeAccountEvent {
}
