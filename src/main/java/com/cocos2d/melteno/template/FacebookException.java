/*
 * A checked exception with only a message, passed as the error in FacebookListener results.
 */
package com.cocos2d.melteno.template;

public class FacebookException extends Exception {
    public FacebookException(String message) {
        super(message);
    }
}
