package com.lordelin.Contants;

public class Constant {

    public static class Pref {
        // key of the chat service account
        public static final String API_KEY = "YOUR_COMETCHAT_API_KEY";
    }
}
