/*
 * Stand-in for the push library's class k, whose nested exception e PushAgent.addAlias and
 * removeAlias declare (013's UmengPushImpl catches it). Here it is thrown for an empty alias or
 * alias type.
 */
package com.umeng.message.proguard;

public class k {

    public static class e extends Exception {

        public e(String message) {
            super(message);
        }
    }
}
