/*
 * Holds a shop catalogue reply parsed by Gson: a Response status block and a CategoryList whose
 * entries each name a category and carry its Products. Besides getters, every class here has
 * setters that return the object itself, so a model can also be built or changed in code by
 * chaining, as in new Products().setId(1).setPrice(20). Gson writes the public fields directly and
 * does not go through these setters.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopListModel {


    @SerializedName("Response")
    public Response response;

    public static class Response {
        @SerializedName("Reason")
        public String reason;
        @SerializedName("ResponseVal")
        public int responseval;

        public int getResponseval() {
            return responseval;
        }

        /**
         * Returns this rather than void so the call can be chained, for example with setReason.
         */
        public Response setResponseval(int responseval) {
            this.responseval = responseval;
            return this;
        }

        public String getReason() {
            return reason;
        }

        public Response setReason(String reason) {
            this.reason = reason;
            return this;
        }
    }


    /**
     * Filled from the CategoryList key; null rather than empty when the reply omits it.
     */
    @SerializedName("CategoryList")
   public List<Categorylist> categorylist;

    public List<Categorylist> getCategorylist() {
        return categorylist;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getCategorylist.
     */
    public ShopListModel setCategorylist(List<Categorylist> categorylist) {
        this.categorylist = categorylist;
        return this;
    }

    public Response getResponse() {
        return response;
    }

    public ShopListModel setResponse(Response response) {
        this.response = response;
        return this;
    }

   public static class Categorylist {
        @SerializedName("Category")
        public String category;

        public String getCategory() {
            return category;
        }

        public Categorylist setCategory(String category) {
            this.category = category;
            return this;
        }

        public List<Products> getProducts() {
            return products;
        }

        public Categorylist setProducts(List<Products> products) {
            this.products = products;
            return this;
        }

        @SerializedName("Products")
        public List<Products> products;

    }

    /**
     * Product id and Price are ints, so Gson reads them as JSON numbers: a Price with a fraction,
     * such as 9.5, fails the parse instead of being rounded, and a missing key leaves 0. Currency
     * is a separate string, so a price only has meaning together with it.
     */
    public static class Products {
        @SerializedName("id")
        public int id;
        @SerializedName("Desc")
        public String desc;
        @SerializedName("Currency")
        public String currency;
        @SerializedName("Price")
        public int price;
        @SerializedName("Product")
        public String product;
        @SerializedName("Cover_image")
        public String coverImage;

        public int getId() {
            return id;
        }

        public Products setId(int id) {
            this.id = id;
            return this;
        }

        public String getProduct() {
            return product;
        }

        public Products setProduct(String product) {
            this.product = product;
            return this;
        }

        public String getDesc() {
            return desc;
        }

        public Products setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public String getCurrency() {
            return currency;
        }

        public Products setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public int getPrice() {
            return price;
        }

        public Products setPrice(int price) {
            this.price = price;
            return this;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public Products setCoverImage(String coverImage) {
            this.coverImage = coverImage;
            return this;
        }
    }

}
