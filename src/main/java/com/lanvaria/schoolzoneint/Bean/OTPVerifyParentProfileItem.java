/*
 * Models the reply to a parent OTP check: a status plus the parent's students, each with school,
 * name, parent contact and class details and a list of academic years. As a Parcelable,
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. Each
 * nested Parcelable type repeats that contract for its own fields.
 */
package com.lanvaria.schoolzoneint.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills students and response from JSON. The Parcel form writes and reads mInnerClass, students and response.
 */
public class OTPVerifyParentProfileItem  implements Parcelable {

	@SerializedName("Students")
	public List<Students> students;

	public List<Students> getStudents() {
		return students;
	}

	public Response getResponse() {
		return response;
	}

	@SerializedName("Response")
	public Response response;

	protected OTPVerifyParentProfileItem(Parcel in) {
		// mInnerClass is read first because writeToParcel writes it first; readParcelable gets the
		// Students class loader so it can rebuild that type.
		mInnerClass = in.readParcelable(Students.class.getClassLoader());
		// createTypedArrayList builds a fresh list with the Students creator, so no starting value
		// is needed. A null list written by writeTypedList comes back as null.
		students = in.createTypedArrayList(Students.CREATOR);
		// A non-zero flag means the response's reason and responseval follow; zero leaves response
		// null.
		if (in.readInt() != 0) {
			response = new Response();
			response.reason = in.readString();
			response.responseval = in.readInt();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mInnerClass, flags);
		dest.writeTypedList(students);
		// The flag goes out before the response fields so the reader knows whether to expect them,
		// since Response itself is not Parcelable.
		dest.writeInt(response != null ? 1 : 0);
		if (response != null) {
			dest.writeString(response.reason);
			dest.writeInt(response.responseval);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private Students mInnerClass;
	public static final Creator<OTPVerifyParentProfileItem> CREATOR = new Creator<OTPVerifyParentProfileItem>() {
		@Override
		public OTPVerifyParentProfileItem createFromParcel(Parcel in) {
			return new OTPVerifyParentProfileItem(in);
		}

		@Override
		public OTPVerifyParentProfileItem[] newArray(int size) {
			return new OTPVerifyParentProfileItem[size];
		}
	};


	public static class Response {
		@SerializedName("Reason")
		public  String reason;

		@SerializedName("ResponseVal")
		public int responseval;

		public int getResponseval() {
			return responseval;
		}

		public String getReason() {
			return reason;
		}
	}


	public static class Students implements Parcelable {

		/**
		 * Reads the sixteen strings in exactly the order writeToParcel writes them, from studentId
		 * to schooladdress. Inserting a field means changing both methods at the same position.
		 */
		protected Students(Parcel in) {
			studentId = in.readString();
			schoolId = in.readString();
			schoolName = in.readString();
			firstname = in.readString();
			middlename = in.readString();
			lastname = in.readString();
			fathername = in.readString();
			mothername = in.readString();
			parentmobile = in.readString();
			parentemail = in.readString();
			dob = in.readString();
			gender = in.readString();
			profileimage = in.readString();
			parentid = in.readString();
			className = in.readString();
			schooladdress = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(studentId);
			dest.writeString(schoolId);
			dest.writeString(schoolName);
			dest.writeString(firstname);
			dest.writeString(middlename);
			dest.writeString(lastname);
			dest.writeString(fathername);
			dest.writeString(mothername);
			dest.writeString(parentmobile);
			dest.writeString(parentemail);
			dest.writeString(dob);
			dest.writeString(gender);
			dest.writeString(profileimage);
			dest.writeString(parentid);
			dest.writeString(className);
			dest.writeString(schooladdress);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The JSON keys use mixed casing and underscores, so each SerializedName must match the
		 * server's key exactly or Gson leaves that field null.
		 */
		@SerializedName("Student_id")
		public String studentId;

		@SerializedName("School_id")
		public String schoolId;

		@SerializedName("School_Name")
		public String schoolName;

		@SerializedName("FirstName")
		public String firstname;

		@SerializedName("MiddleName")
		public String middlename;

		@SerializedName("LastName")
		public String lastname;

		@SerializedName("FatherName")
		public String fathername;

		@SerializedName("MotherName")
		public String mothername;

		@SerializedName("ParentMobile")
		public String parentmobile;

		@SerializedName("ParentEmail")
		public String parentemail;

		@SerializedName("DOB")
		public String dob;

		@SerializedName("Gender")
		public String gender;

		@SerializedName("ProfileImage")
		public String profileimage;

		@SerializedName("ParentID")
		public String parentid;

		@SerializedName("Class_Name")
		public String className;

		@SerializedName("SchoolAddress")
		public String schooladdress;

		/**
		 * Gson fills this from a nested array of objects, each holding one "AcademicYear" string.
		 */
		@SerializedName("AcademicYear")
		public List<Academicyear> academicyear;


		public static final Creator<Students> CREATOR = new Creator<Students>() {
			@Override
			public Students createFromParcel(Parcel in) {
				return new Students(in);
			}

			@Override
			public Students[] newArray(int size) {
				return new Students[size];
			}
		};

	}

	public static class Academicyear implements Parcelable {
		/**
		 * Reads its single string back from the one slot that writeToParcel fills.
		 */
		protected Academicyear(Parcel in) {
			academicyear = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(academicyear);
		}

		@Override
		public int describeContents() {
			return 0;
		}


		@SerializedName("AcademicYear")
		public String academicyear;

		public static final Creator<Academicyear> CREATOR = new Creator<Academicyear>() {
			@Override
			public Academicyear createFromParcel(Parcel in) {
				return new Academicyear(in);
			}

			@Override
			public Academicyear[] newArray(int size) {
				return new Academicyear[size];
			}
		};

	}

}
