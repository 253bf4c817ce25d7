/*
 * Each nested class is a set of public fields whose names become the JSON keys of one request.
 */
package com.galnorix.man.net;

/**
 * Request bodies, serialised with Gson.
 */
public class Json {

    public static class User {
        public int uid;
    }

    public static class Order {
        public int uid;
        public int deliveryid;
        public int num;
        public int specifications;
        /**
         * The amount is sent as text, so whatever formatting the caller gives it reaches the
         * server unchanged.
         */
        public String money;
    }

    /**
     * Groups several cart lines in one request, one array per field, with shoppingid naming the
     * cart rows.
     */
    public static class OrderAll {
        public int uid;
        public int deliveryid;
        public int[] num;
        public String[] specifications;
        public String[] money;
        public int[] shoppingid;
    }

    public static class AddShop {
        public int productid;
        public int num;
        public int specificationsid;
        public int uid;
    }
}
