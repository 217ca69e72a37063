/*
 * Shows one student's monthly attendance as a calendar grid with present and absent totals,
 * fetching each month's records from the server. onCreateView binds the views and picks a label
 * set from the stored language code. It then builds the current month's grid through setCalander,
 * which also sets the first request's date range, and loads data if the fragment is visible. The
 * arrow listeners move a months-back counter, rebuild the grid and date range for that month, and
 * call callApiCalander. Its response handler sorts distinct dates into present and absent day
 * lists for CalendarGridAdapter. The latest request is kept in one field, which clear, retry and
 * onDetach act on.
 */
package com.lanvaria.schoolzoneint;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.CalendarGridAdapter;
import com.lanvaria.schoolzoneint.Adapter.CalendarHeaderAdapter;
import com.lanvaria.schoolzoneint.Bean.CalanderAttendanceItem;
import com.lanvaria.schoolzoneint.Utility.DatePickerUtil;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.Request;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.lanvaria.schoolzoneint.custom.CircleImageView;
import com.lanvaria.schoolzoneint.custom.ExpandableHeightGridView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class CalanderAttendanceFragment extends Fragment {

	private CircleImageView img;
	/**
	 * Set to today's day, month (1-based) and year in setCalander; the response handler uses
	 * locals with the same names instead of these fields.
	 */
	private int day = 1, month = 1, year = 1;
	private ExpandableHeightGridView calendarView;
	private ExpandableHeightGridView calendarWeekHeader;
	private TextView txtMonth,txtName,txtClass;
	private LinearLayout linrCalander;
	private String monthName;
	private String dayOfTheWeek;
	private ImageView imgLeft, imgRight;
	private int current_month, current_year, current_day;
	/**
	 * Range sent to the server, written as day-month-year without zero padding on the month, e.g.
	 * "01-3-2024" to "31-3-2024"; setCalander and both arrow listeners rewrite it before each
	 * request.
	 */
	private String endDate, startDate;
	private TextView txtPresent, txtAbsent,txtPre,txtAbs,txtAttSum;

	private Request request;
	/**
	 * Running totals for the month on screen; callApiCalander resets both to zero before each
	 * request, so results from different months never add up.
	 */
	int present = 0;
	int absent = 0;
	private SharedPreferences pref = null;
	/**
	 * How many months before the current one are on screen: 0 is the current month, and each left
	 * tap adds one. The right arrow refuses to go below 0, so future months are never requested.
	 */
	private int calanderBack = 0;
	/**
	 * English labels by default; onCreateView swaps them for another set when the stored language
	 * code is "1" or "2".
	 */
	String studentL="Student Name ",classL="Class",rollL="Roll Number",presentL="Present",absentL="Absent",
	totalAL=" Total Days Absent",totalPL="Total Days Present",
			attenl="Attendance Summary";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_calander_attendance,
				container, false);
		pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB",
				getActivity().MODE_PRIVATE);
		img = (CircleImageView) view.findViewById(R.id.img);
		calendarView = (ExpandableHeightGridView) view
				.findViewById(R.id.calendar);
		calendarWeekHeader = (ExpandableHeightGridView) view
				.findViewById(R.id.calendarWeekHeader);
		txtMonth = (TextView) view.findViewById(R.id.txt_month);
		linrCalander = (LinearLayout) view.findViewById(R.id.linr_calander);
		imgLeft = (ImageView) view.findViewById(R.id.img_left);
		imgRight = (ImageView) view.findViewById(R.id.img_right);
		txtPresent = (TextView) view.findViewById(R.id.txt_present);
		txtAbsent = (TextView) view.findViewById(R.id.txt_absent);
		txtName = (TextView) view.findViewById(R.id.txt_name);
		txtClass = (TextView) view.findViewById(R.id.txt_class);
		txtPre = (TextView) view.findViewById(R.id.present);
		txtAbs = (TextView) view.findViewById(R.id.absent);
		txtAttSum = (TextView) view.findViewById(R.id.atten);
		// Any language value other than "2" or "1", including the default "0", keeps the English
		// labels from the field initializers. This must run before setCalander and the first
		// request, because both write these labels into the views.
		if(EasyPreference.with(getActivity(),"schoolzone").getString("language","0").equalsIgnoreCase("2")) {
			studentL="\u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09b0\u09cd\u09a5\u09c0\u09f0 \u09a8\u09be\u09ae";
			classL="\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0";
			rollL="\u09f0\u09cb\u09b2 \u09a8\u09ae\u09cd\u09ac\u09f0";
			presentL="\u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4";
			absentL="\u0985\u09a8\u09c1\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4";
			totalAL="\u09ae\u09c1\u09a0 \u0985\u09a8\u09c1\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4";
			totalPL="\u09ae\u09c1\u09a0 \u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4";
			attenl="\u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf\u09f0 \u09b8\u09be\u09f0\u09be\u0982\u09b6";
		}else if(EasyPreference.with(getActivity(),"schoolzone").getString("language","0").equalsIgnoreCase("1")){
			studentL="\u0e0a\u0e37\u0e48\u0e2d\u0e19\u0e31\u0e01\u0e40\u0e23\u0e35\u0e22\u0e19";
			classL="\u0e0a\u0e31\u0e49\u0e19";
			rollL="\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e21\u0e49\u0e27\u0e19";
			presentL="\u0e1b\u0e31\u0e08\u0e08\u0e38\u0e1a\u0e31\u0e19";
			absentL="\u0e02\u0e32\u0e14";
			totalAL="\u0e02\u0e32\u0e14\u0e17\u0e31\u0e49\u0e07\u0e2b\u0e21\u0e14";
			totalPL="\u0e1b\u0e31\u0e08\u0e08\u0e38\u0e1a\u0e31\u0e19\u0e23\u0e27\u0e21";
			attenl="\u0e2a\u0e23\u0e38\u0e1b\u0e01\u0e32\u0e23\u0e40\u0e02\u0e49\u0e32\u0e23\u0e48\u0e27\u0e21";
		}
		txtPresent.setText(totalPL+" : " + present);
		txtAbsent.setText(totalAL+" : " + absent);

		// setCalander has to run before loadAttendance, because it sets startDate and endDate,
		// which the first request URL is built from.
		initListner();
		setCalander();
		// Data is fetched here only if the fragment is already visible; loadAttendance is public
		// so it can be called again when that changes.
		if (getUserVisibleHint()) {
			loadAttendance();
		}
		return view;
	}

	private void initListner() {
		imgRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At 0 the grid already shows the current month, so the tap only shows a toast and
				// nothing is fetched.
				if (calanderBack != 0) {
					// The counts are blanked until callApiCalander resets them and the new month's
					// response fills them in.
					txtPresent.setText(totalPL+" : " );
					txtAbsent.setText(totalAL+" : " );
					calanderBack--;
					Calendar cal = Calendar.getInstance(Locale.ENGLISH);
					cal.setTime(new Date());
					cal.add(Calendar.DATE, -2);

					// Calendar.add clamps the day to the target month, so from 31 March one month
					// back gives the end of February, not March 3; only the month and year of dt
					// are used below.
					Date dt = getDateMonthsAgo(calanderBack);

					Calendar cal2 = Calendar.getInstance(Locale.ENGLISH);
					cal2.setTime(dt);
					int currentYear = cal2.get(Calendar.YEAR);
					int currentMonth = cal2.get(Calendar.MONTH) + 1;
					// The real length of the target month, e.g. 29 for February 2024, so endDate
					// is always a valid last day.
					int lastDate = cal2.getActualMaximum(Calendar.DAY_OF_MONTH);
					endDate = lastDate + "-" + currentMonth + "-" + currentYear;
					startDate = "01-" + currentMonth + "-" + currentYear;
					SimpleDateFormat month_date = new SimpleDateFormat("MMM",
							Locale.ENGLISH);
					String display = month_date.format(dt);
					monthName = display;
					txtMonth.setText(monthName + "  " + currentYear);
					// The new empty grid shows the target month at once, before any response comes
					// back; the response handler then replaces it with a marked grid.
					CalendarGridAdapter myAdapter = new CalendarGridAdapter(
							getActivity(), currentMonth, currentYear, lastDate,
							R.color.red, R.color.red);

					myAdapter.notifyDataSetChanged();
					calendarView.setAdapter(myAdapter);
					callApiCalander();

				} else {
					Toast.makeText(getActivity(),getResources().getString(R.string.future_month),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		imgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtPresent.setText(totalPL+" : " );
				txtAbsent.setText(totalAL+" : " );
				// No upper bound: each tap goes one more month into the past, e.g. calanderBack 2
				// in January 2024 shows November 2023.
				calanderBack++;
				Calendar cal = Calendar.getInstance(Locale.ENGLISH);
				cal.setTime(new Date());
				cal.add(Calendar.DATE, -2);

				Date dt = getDateMonthsAgo(calanderBack);

				Calendar cal2 = Calendar.getInstance(Locale.ENGLISH);
				cal2.setTime(dt);
				int currentYear = cal2.get(Calendar.YEAR);
				int currentMonth = cal2.get(Calendar.MONTH) + 1;
				int lastDate = cal2.getActualMaximum(Calendar.DAY_OF_MONTH);
				endDate = lastDate + "-" + currentMonth + "-" + currentYear;
				startDate = "01-" + currentMonth + "-" + currentYear;
				monthName = (String) DateFormat.format("MMMM", dt);
				txtMonth.setText(monthName + "  " + currentYear);
				CalendarGridAdapter myAdapter = new CalendarGridAdapter(
						getActivity(), currentMonth, currentYear, lastDate,
						R.color.red, R.color.red);

				myAdapter.notifyDataSetChanged();
				calendarView.setAdapter(myAdapter);
				callApiCalander();
			}
		});

	}

	/**
	 * Returns now minus the given number of months; 0 gives the current date, and a negative value
	 * would give a future month.
	 */
	public static Date getDateMonthsAgo(int months) {
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		cal.setTime(new Date());
		cal.add(Calendar.MONTH, months * -1);
		return cal.getTime();
	}

	/**
	 * Needs the views and pref from onCreateView; it starts the request, then fills the name,
	 * class and photo from values stored in the preferences.
	 */
	public void loadAttendance() {
		callApiCalander();
		txtName.setText(studentL+" : " + pref.getString("FirstName", "")
				+" "+ pref.getString("MiddleName", "")
				+" "+ pref.getString("LastName", ""));
		txtClass.setText(classL+" : "+ pref.getString("ClassName", ""));
		String ProfImg = pref.getString("ProfileImage", "");
		// An empty stored URL skips Picasso, so the placeholder image in the layout stays.
		// NO_CACHE skips Picasso's memory cache, so a changed profile image is fetched again.
		if(!ProfImg.equalsIgnoreCase("")) {
			Picasso.with(getActivity())
					.load(ProfImg)
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.into(img);
		}
		String parent=pref.getString("ParentProfile", "");
		try {
			JSONObject jsonObject=new JSONObject(parent);
			JSONArray jsonArray=jsonObject.getJSONArray("Students");
			for(int i=0;i<jsonArray.length();i++) {
				if (pref.getString("StudentID", "").equalsIgnoreCase(jsonArray.getJSONObject(i).getString("Student_id"))){
					 i = jsonArray.length();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The month sent is whatever startDate and endDate hold now, so callers must set them first.
	 * The previous request goes to clear() before the field is replaced.
	 */
	private void callApiCalander() {
		clear();
		present = 0;
		absent = 0;
		txtPresent.setText(totalPL + " : 0");
		txtAbsent.setText(totalAL + " : 0");
		// The school id defaults to "1" when none is stored; class and student ids default to
		// empty strings in the query.
		String schoolId = EasyPreference.with(getActivity(),"schoolzone").getString("school_id", "1");
		String url = URLConstants.GET_ATTENDANCE_PARENT_URL + "schoolid=" + schoolId + "&classid="
				+ pref.getString("ClassID", "") + "&studentid="
				+ pref.getString("StudentID", "") + "&subjectid=&startdate="
				+ startDate + "&enddate=" + endDate;
		Log.e("URL", "API CALL " + url);
		Call<CalanderAttendanceItem> call = RetrofitClient.getAPIInterface().sendCalanderAttendance(url);

		request = new RetrofitRequest<CalanderAttendanceItem>(
				call, new ResponseListener<CalanderAttendanceItem>() {

			@Override
			public void onResponse(CalanderAttendanceItem callBackItem,
								   Headers headers) {
				Log.e("respond", "---->");
				List<CalanderAttendanceItem.Attendances> attendanceList = callBackItem
						.getAttendances();
				List<String> dateList;
				List<Integer> presentDateList, absentDateList;

				// A null or empty list leaves the grid as the caller built it, unmarked, and shows
				// zero totals.
				if (attendanceList!= null && attendanceList.size() > 0) {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"dd-MM-yyyy", Locale.ENGLISH);
					presentDateList = new ArrayList<Integer>();
					dateList = new ArrayList<String>();
					absentDateList = new ArrayList<Integer>();
					// Count each date only once
					for (int i = 0; i < attendanceList.size(); i++) {
						if (!dateList.contains(attendanceList.get(i).getDate())) {
							try {
								Date date = simpleDateFormat.parse(attendanceList
										.get(i).getDate());
								Calendar callCalender = Calendar.getInstance(Locale.ENGLISH);
								callCalender.setTime(date);
								int day = callCalender.get(Calendar.DAY_OF_MONTH);
								// Only status "1" counts as present; any other status counts as
								// absent.
								if (attendanceList.get(i).getStatus()
										.equalsIgnoreCase("1")) {
									present++;
									presentDateList.add(day);
								} else {
									absent++;
									absentDateList.add(day);
								}
								dateList.add(attendanceList.get(i).getDate());
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
					txtPresent.setText(totalPL + " : " + present);
					txtAbsent.setText(totalAL + " : " + absent);
					// The grid's month and year come from the first record, not from startDate, so
					// the server is expected to return dates from the requested month only.
					try {
						Date date = simpleDateFormat.parse(attendanceList
								.get(0).getDate());
						Calendar callCalender = Calendar.getInstance(Locale.ENGLISH);
						callCalender.setTime(date);
						int year = callCalender.get(Calendar.YEAR);
						int month = callCalender.get(Calendar.MONTH) + 1;
						int day = callCalender.get(Calendar.DAY_OF_MONTH);
						monthName = (String) DateFormat.format("MMMM", date);
						txtMonth.setText(monthName + "  " + year);
						CalendarGridAdapter myAdapter = new CalendarGridAdapter(
								getActivity(), month, year, day, R.color.red,
								R.color.red);
						// The day-of-month lists give the adapter the cells to mark as present or
						// absent.
						myAdapter.listAttendancePresentDate(presentDateList,
								absentDateList);
						calendarView.setAdapter(myAdapter);
						myAdapter.notifyDataSetChanged();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					txtPresent.setText(totalPL + " : 0");
					txtAbsent.setText(totalAL + " : 0");
				}
			}

			@Override
			public void onError(String errorResponse) {
				Log.e("respond", "error ---->");
				showAttendanceError();
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.e("respond", "failure ---->");
				showAttendanceError();
			}
		}
		);
		request.enqueue();
	}

	private void showAttendanceError() {
		txtPresent.setText(totalPL + " : ");
		txtAbsent.setText(totalAL + " : ");
		Toast.makeText(getActivity(), "Unable to load attendance", Toast.LENGTH_SHORT).show();
	}

	private void setCalander() {
		txtAttSum.setText(""+attenl);
		txtPre.setText(""+presentL);
		txtAbs.setText(""+absentL);
		Calendar callCalender = Calendar.getInstance(Locale.ENGLISH);
		day = callCalender.get(Calendar.DAY_OF_MONTH);
		month = callCalender.get(Calendar.MONTH) + 1;
		year = callCalender.get(Calendar.YEAR);
		current_day = day;
		current_month = month;
		current_year = year;

		monthName = (String) DateFormat.format("MMMM", new Date());
		dayOfTheWeek = callCalender.getDisplayName(Calendar.DAY_OF_WEEK,
				Calendar.LONG, Locale.ENGLISH);
		txtMonth.setText(monthName + "  " + year);
		CalendarHeaderAdapter headerAdapter = new CalendarHeaderAdapter(
				getActivity());
		calendarWeekHeader.setAdapter(headerAdapter);
		CalendarGridAdapter myAdapter = new CalendarGridAdapter(getActivity(),
				month, year, day, R.color.red, R.color.red);
		myAdapter.notifyDataSetChanged();
		calendarView.setAdapter(myAdapter);
		// daysOfMonth is indexed from zero, so month 1 reads entry 0. Unlike the arrow listeners,
		// this path takes the month length from that table rather than from Calendar.
		endDate = DatePickerUtil.daysOfMonth[current_month - 1] + "-"
				+ current_month + "-" + year;
		startDate = "01-" + current_month + "-" + current_year;

	}

	/**
	 * Does nothing until a first request has been created.
	 */
	public void retry() {
		if (request != null) {
			request.retry();
		}
	}

	public void clear() {
		if (request != null) {
			request.cancel();
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		clear();
	}
}
