/*
 * Receives the getMobileAppMainData answer as Gson fills it: the branch's name, tax rate, opening
 * hours, delivery terms, location and top dishes, all under one data object.
 */
package com.brarenia.TeaVaSee.models.mobileAppMainData;

import java.util.List;

/**
 * The answer of getMobileAppMainData: the branch's data shown on the home screen.
 */
public class MobileAppMainData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String name;
        /**
         * Boxed numbers stay null when the server leaves them out, so readers cannot rely on a
         * default of zero.
         */
        private Double taxPercent;
        // "h:mm a" in UTC
        private String openTime;
        private String closeTime;
        private Integer isFreedelivery;
        private Double minimumOrderValue;
        /**
         * The coordinates come as strings and must be parsed before they can be used as numbers.
         */
        private String latitude;
        private String longitude;
        private List<TopDishList> topDishList;

        public String getName() {
            return name;
        }

        public Double getTaxPercent() {
            return taxPercent;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public Integer getIsFreedelivery() {
            return isFreedelivery;
        }

        public Double getMinimumOrderValue() {
            return minimumOrderValue;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public List<TopDishList> getTopDishList() {
            return topDishList;
        }
    }

    public static class TopDishList {
        private String name;
        /**
         * A string, shown as received by TopDishesAdapter.
         */
        private String price;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
