package com.galbeto.core.webapp;

public class WebAppInterface {

    /**
     * Calls the page's callback: %d is the callback id, %s the value handed back.
     */
    public static final String JS_TEMPLATE = "window.nativeCallback(%d, %s);";
}
