/*
 * Represents a shop product-list response: Gson fills the Response status and the ProductsList
 * entries from the annotated JSON keys. The Parcelable form lets the whole object pass between
 * Android components. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: the list first, then a presence flag, then the response fields. Productslist keeps its
 * own matching write and read order for its seven fields.
 */
package com.lanvaria.schoolzoneint.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ModelShoping implements Parcelable {

	@SerializedName("Response")
	public Response response;

	@SerializedName("ProductsList")
	public List<Productslist> productslist = new ArrayList<>();

	protected ModelShoping(Parcel in) {
		// The list is read before the response flag because writeToParcel writes it first;
		// changing the order on only one side misreads everything after it.
		in.readTypedList(productslist, Productslist.CREATOR);
		// A zero flag means no response was written, so response stays null; any other value means
		// reason and then responseval follow.
		if (in.readInt() != 0) {
			response = new Response();
			response.reason = in.readString();
			response.responseval = in.readInt();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(productslist);
		// Response is not Parcelable, so its two fields are written by hand after a 1 marker, and
		// a null response writes only 0.
		if (response != null) {
			dest.writeInt(1);
			dest.writeString(response.reason);
			dest.writeInt(response.responseval);
		} else {
			dest.writeInt(0);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ModelShoping> CREATOR = new Creator<ModelShoping>() {
		@Override
		public ModelShoping createFromParcel(Parcel in) {
			return new ModelShoping(in);
		}

		@Override
		public ModelShoping[] newArray(int size) {
			return new ModelShoping[size];
		}
	};

	public static class Productslist implements Parcelable {
		@SerializedName("id")
		public int id;
		@SerializedName("Category")
		public String category;
		@SerializedName("Product")
		public String product;
		@SerializedName("Desc")
		public String desc;
		@SerializedName("Currency")
		public String currency;
		@SerializedName("Price")
		public int price;
		@SerializedName("Cover_image")
		public String coverImage;

		public Productslist() {
		}

		/**
		 * Reads id, category, product, desc, currency, price and cover image in the same order
		 * that writeToParcel writes them. Adding a field means changing both methods at the same
		 * position.
		 */
		public Productslist(Parcel in) {
			id = in.readInt();
			category = in.readString();
			product = in.readString();
			desc = in.readString();
			currency = in.readString();
			price = in.readInt();
			coverImage = in.readString();
		}

		public int getId() {
			return id;
		}

		/**
		 * Setters return this so calls can be chained, as in new
		 * Productslist().setId(3).setPrice(250).
		 */
		public Productslist setId(int id) {
			this.id = id;
			return this;
		}

		public String getCategory() {
			return category;
		}

		public Productslist setCategory(String category) {
			this.category = category;
			return this;
		}

		public String getProduct() {
			return product;
		}

		public Productslist setProduct(String product) {
			this.product = product;
			return this;
		}

		public String getDesc() {
			return desc;
		}

		public Productslist setDesc(String desc) {
			this.desc = desc;
			return this;
		}

		public String getCurrency() {
			return currency;
		}

		public Productslist setCurrency(String currency) {
			this.currency = currency;
			return this;
		}

		public int getPrice() {
			return price;
		}

		public Productslist setPrice(int price) {
			this.price = price;
			return this;
		}

		public String getCoverImage() {
			return coverImage;
		}

		public Productslist setCoverImage(String coverImage) {
			this.coverImage = coverImage;
			return this;
		}

		public static final Creator<Productslist> CREATOR = new Creator<Productslist>() {
			@Override
			public Productslist createFromParcel(Parcel in) {
				return new Productslist(in);
			}

			@Override
			public Productslist[] newArray(int size) {
				return new Productslist[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(category);
			dest.writeString(product);
			dest.writeString(desc);
			dest.writeString(currency);
			dest.writeInt(price);
			dest.writeString(coverImage);
		}
	}

	public static class Response {
		@SerializedName("Reason")
		public String reason;

		@SerializedName("ResponseVal")
		public int responseval;
	}
}
