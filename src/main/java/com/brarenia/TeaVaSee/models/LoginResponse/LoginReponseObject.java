/*
 * Holds the login answer as Gson fills it from JSON: a success flag, an error text and the user's
 * details.
 */
package com.brarenia.TeaVaSee.models.LoginResponse;

/**
 * The answer of login, stored as JSON by MysharedPreferences.customerLogin.
 */
public class LoginReponseObject {
    /**
     * Boxed, so a missing key leaves it null rather than false.
     */
    private Boolean success;
    private String errorMessage;
    private Data data;

    public Boolean getSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Data getData() {
        return data;
    }

    /**
     * Gson matches these field names to JSON keys, so renaming a field drops its value.
     */
    public static class Data {
        private Integer userId;
        private String fbId;
        private String name;
        private String email;

        public Integer getUserId() {
            return userId;
        }

        public String getFbId() {
            return fbId;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }
    }
}
