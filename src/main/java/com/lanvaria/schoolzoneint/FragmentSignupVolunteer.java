/*
 * Runs a volunteer signup form and posts it to a web service. The name and email fields start
 * filled from preferences. Listeners on the grade and reason spinners copy the chosen labels into
 * static fields, and a date picker writes into a static date field. Submitting validates the form,
 * asks for confirmation, then sends a Volley POST. A reply element with statuscode "-1" shows an
 * error dialog; any other status shows success and clears the form. A non-empty "eventtitle"
 * argument replaces the reason spinner with a fixed, read-only reason. The host's slider is
 * disabled while this screen exists.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelGrade;
import com.lanvaria.schoolzoneint.Bean.ModelReason;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentSignupVolunteer extends Fragment {
    MainScreen activity;
    private View view;

    AppCompatEditText _nameText;
    AppCompatEditText _phoneText;
    AppCompatEditText _emailText;
    AppCompatEditText _studentNameText;
    Spinner _spinnerGrade;
    Spinner _spinnerReason;
    /**
     * Static so the static DatePickerFragment can write into it; it points at the date field of
     * the most recently created view.
     */
    static AppCompatEditText _volunteerDateText;
    CheckBox _checkBoxInterest;
    AppCompatEditText _commentsText;
    AppCompatEditText _miscText;
    Button buttonSubmit;

    /**
     * name, email and phone are overwritten by each validate call with the current field text.
     */
    private static String name;
    private static String phone;
    private static String email;
    private static String studentName;
    private static String volunteerDate;
    private static String interest;
    private static String comments;

    /**
     * Hold label text, not ids, set by the spinner listeners. validate calls equals on both, so a
     * listener must have run before a submit.
     */
    private static String selectedGrade;
    private static String selectedReason;

    ArrayList<ModelGrade> gradeList;
    ArrayList<ModelReason> reasonList;

    private final String URL = "https://ws.volunteer-service.example/vzons.asmx/volunteerReportJsnV2";
    /**
     * True while the reason spinner shows "Miscellaneous"; in that state the free-text field is
     * sent as the Reason.
     */
    private boolean misc_selected = false;

    /**
     * Empty means the user picks a reason from the spinner; non-empty is a fixed reason taken from
     * the arguments.
     */
    private String event_reason = "";

    @Override
    public void onDestroy() {
        // Re-enables the slider that onCreateView disabled.
        activity.sliderEnable(true);
        super.onDestroy();
        hideKeyboard();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity) {
            // The host must be a MainScreen; any other Activity throws ClassCastException here.
            activity = (MainScreen) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_signup_volunteer, container, false);

        String str =EasyPreference.with(getActivity(),"schoolzone").getString("language","");
        if(str.equals("1")) {
            activity.setTitle("อาสาสมัคร ลงชื่อ",false,true);
        }else{
            activity.setTitle("Volunteer Signup",false,true);
        }
        // Stays disabled until onDestroy turns it back on.
        activity.sliderEnable(false);

        // Both fall back to "1" when the key is missing, and that value is then shown in the
        // field.
        String email= EasyPreference.with(getActivity(),"schoolzone").getString("email","1");
        String name2= EasyPreference.with(getActivity(),"schoolzone").getString("user_name","1");
        // The caller must pass arguments holding "eventtitle". A missing key leaves event_reason
        // null, and the check below, validate and getParams call equals on it.
        event_reason = getArguments().getString("eventtitle");

        _nameText = (AppCompatEditText)view.findViewById(R.id.input_name);
        _phoneText = (AppCompatEditText) view.findViewById(R.id.input_phone);
        _emailText = (AppCompatEditText) view.findViewById(R.id.input_email);
        _studentNameText = (AppCompatEditText) view.findViewById(R.id.input_student_name);
        _spinnerGrade = (Spinner) view.findViewById(R.id.spinner_grade);
        _spinnerReason = (Spinner) view.findViewById(R.id.spinner_reason);
        _volunteerDateText = (AppCompatEditText)view.findViewById(R.id.input_date);
        _checkBoxInterest = (CheckBox)view.findViewById(R.id.checkbox_interest);
        _commentsText = (AppCompatEditText)view.findViewById(R.id.input_comment);
        _miscText = (AppCompatEditText) view.findViewById(R.id.input_misc);
        buttonSubmit = (Button)view.findViewById(R.id.btn_submit);

        _emailText.setText(email);
        _nameText.setText(name2);

        // When an event title is given, the reason spinner is hidden and the title is shown in the
        // misc field, which cannot be edited. validate then skips the reason check, and getParams
        // sends this text.
        if(!event_reason.equals(""))
        {
            _spinnerReason.setVisibility(View.GONE);
            _miscText.setVisibility(View.VISIBLE);
            _miscText.setText(event_reason);
            _miscText.setEnabled(false);
        }

        //---------------------------------------- Setting Grade Spinner Items

        gradeList = new ArrayList<>();
        // The "Grade" entry is a placeholder that validate rejects by its label. Only labels reach
        // the server, so picking the fifth entry (index 4 counts from 0, index 4 here is "1")
        // sends grade "1"; the ids are never sent.
        gradeList.add(new ModelGrade("0", "Grade"));
        gradeList.add(new ModelGrade("2", "NA"));
        gradeList.add(new ModelGrade("3", "Pre-School"));
        gradeList.add(new ModelGrade("4", "Day Care"));
        gradeList.add(new ModelGrade("5", "1"));
        gradeList.add(new ModelGrade("6", "2"));
        gradeList.add(new ModelGrade("7", "3"));
        gradeList.add(new ModelGrade("8", "4"));
        gradeList.add(new ModelGrade("9", "5"));
        gradeList.add(new ModelGrade("10", "6"));
        gradeList.add(new ModelGrade("11", "7"));
        gradeList.add(new ModelGrade("12", "8"));
        gradeList.add(new ModelGrade("13", "9"));
        gradeList.add(new ModelGrade("14", "10"));
        gradeList.add(new ModelGrade("15", "11"));
        gradeList.add(new ModelGrade("16", "12"));

        ArrayAdapter<ModelGrade> gradeArrayAdapter = new ArrayAdapter<ModelGrade>(getActivity(), R.layout.spinner_item, gradeList);
        gradeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gradeArrayAdapter.notifyDataSetChanged();
        _spinnerGrade.setAdapter(gradeArrayAdapter);
        _spinnerGrade.setSelection(0);
        _spinnerGrade.setOnItemSelectedListener(new GradeItemSelectedListener());

        //---------------------------------------- Setting Reason Spinner Items

        reasonList = new ArrayList<>();
        // The "Reason For Volunteer" placeholder is rejected unless an event title is set.
        // Choosing "Miscellaneous" reveals the free-text field.
        reasonList.add(new ModelReason("0", "Reason For Volunteer"));
        reasonList.add(new ModelReason("2", "Fundraising"));
        reasonList.add(new ModelReason("3", "Classroom"));
        reasonList.add(new ModelReason("4", "Sports"));
        reasonList.add(new ModelReason("5", "Music"));
        reasonList.add(new ModelReason("6", "Art"));
        reasonList.add(new ModelReason("7", "Field Trip"));
        reasonList.add(new ModelReason("8", "Year Book"));
        reasonList.add(new ModelReason("9", "Technology"));
        reasonList.add(new ModelReason("10", "Miscellaneous"));

        ArrayAdapter<ModelReason> reasonArrayAdapter = new ArrayAdapter<ModelReason>(getActivity(), R.layout.spinner_item, reasonList);
        reasonArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reasonArrayAdapter.notifyDataSetChanged();
        _spinnerReason.setAdapter(reasonArrayAdapter);
        _spinnerReason.setSelection(0);
        _spinnerReason.setOnItemSelectedListener(new ReasonItemSelectedListener());

        //---------------------------------------- Setting Date for Volunteer

        _volunteerDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerFragment extends the framework DialogFragment, so it needs the
                // activity's platform FragmentManager, not the support one.
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getActivity().getFragmentManager(), "datepicker");
            }
        });

        //---------------------------------------- Preperation for Submitting

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs here so field errors show before the confirmation dialog. submit
                // runs it again after the user confirms.
                if (!validate()) {onSubmitFailed();}
                else {
                    final LovelyStandardDialog sureDialog = new LovelyStandardDialog(getActivity())
                            .setTopColor(Functions.getBackColor())
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle("Signup Volunteer")
                            .setMessage("Are you sure you want to Signup ");

                    sureDialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs only when the user confirms; the negative button just closes
                            // the dialog.
                            submit();
                        }
                    });

                    sureDialog.setNegativeButton(R.string.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    sureDialog.show();
                }
            }
        });

        return view;
    }

    //---------------------------------------- Submit Method

    public void submit() {
        // Checks again because fields can change while the confirmation dialog is open.
        if (!validate()) {onSubmitFailed();}
        else {
            // Disabled while the request runs; the reply or the error enables it again.
            buttonSubmit.setEnabled(false);
            // Sends the request; the method name does not mean the signup has succeeded.
            onSignupSuccess();
            hideKeyboard();
        }
    }

    //-------------------------------------- On Signup Success

    public void onSignupSuccess () {
        // The form goes as POST parameters built in getParams. The reply is parsed as a JSON array
        // of objects that each carry "statuscode".
        StringRequest obreq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                buttonSubmit.setEnabled(true);
                // Replies can arrive after the fragment has detached; returning early avoids
                // dialogs built without a context.
                if (getActivity() == null) {
                    return;
                }
                JSONArray responseJsonArray;
                try {
                    responseJsonArray = new JSONArray(response);
                    // Each array element gets its own dialog, so a two-element reply shows two
                    // dialogs. Every element that is not "-1" also resets the form.
                    for (int i = 0; i < responseJsonArray.length(); i++) {
                        try {
                            if ("-1".equals(responseJsonArray.getJSONObject(i).getString("statuscode"))) {
                                final LovelyInfoDialog messageDialog = new LovelyInfoDialog(getContext())
                                        .setConfirmButtonText(getString(R.string.ok))
                                        .setTopColor(Functions.getBackColor())
                                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                                        .setTitle("Not Submitted")
                                        .setMessage("Error in submitting");

                                messageDialog.show();
                            } else {
                                final LovelyInfoDialog messageDialog = new LovelyInfoDialog(getContext())
                                        .setConfirmButtonText(getString(R.string.ok))
                                        .setTopColor(Functions.getBackColor())
                                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                                        .setTitle(getResources().getString(R.string.Successful))
                                        .setMessage("Signup successful");

                                messageDialog.show();
                                // The name field is not cleared, and the spinners go back to their
                                // placeholders.
                                resetInput();
                            }
                        }catch (JSONException ex) {ex.printStackTrace();}
                    }
                }catch (JSONException ex) {ex.printStackTrace();}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Any network or HTTP error gives one generic toast, and the submit button is
                // enabled again.
                buttonSubmit.setEnabled(true);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity().getApplicationContext(), "Inner Error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Called when Volley builds the request body, so it reads the field values as they
                // are at that moment. Both preference values default to "1".
                String user_id = EasyPreference.with(getActivity(),"schoolzone").getString("user_id","1");
                String schoolId = EasyPreference.with(getActivity(),"schoolzone").getString("school_id","1");

                Map<String, String> params = new HashMap<>();
                params.put("school_id", schoolId);
                // An empty date is sent as "Any Time".
                if(_volunteerDateText.getText().toString().equals("")) {
                    params.put("volunteer_date", "Any Time");
                } else {
                    params.put("volunteer_date", _volunteerDateText.getText().toString());
                }
                params.put("grade", selectedGrade);
                params.put("parent", _nameText.getText().toString());
                params.put("email", _emailText.getText().toString());
                params.put("parent_phone", _phoneText.getText().toString());

                if(_checkBoxInterest.isChecked()) {
                    params.put("interested", "Yes");
                } else {
                    params.put("interested", "No");
                }

                // Sends the free text when "Miscellaneous" is selected or an event title is fixed;
                // otherwise it sends the spinner label.
                if(misc_selected == true || !event_reason.equals("")) {
                    params.put("Reason", _miscText.getText().toString());
                } else {
                    params.put("Reason", selectedReason);
                }

                params.put("comments", _commentsText.getText().toString());
                params.put("student_name", _studentNameText.getText().toString());
                params.put("userid", user_id);

                return params;
            }
        };
        // Added to the shared request queue under the tag "volunteer".
        VolleySingleton.getInstance().addToRequestQueue(obreq, "volunteer");
    }

    // -------------------------------------- On Signup Failed:
    
    public void onSubmitFailed() {
        // Only re-enables the button; the field errors and toasts come from validate.
        buttonSubmit.setEnabled(true);
    }

    // -------------------------------------- Validation of Inputs

    public boolean validate() {
        // Every check runs, with no early return, so all errors show at once. Each field that
        // passes has its old error cleared.
        boolean valid = true;

        name = _nameText.getText().toString();
        email = _emailText.getText().toString();
        phone = _phoneText.getText().toString();

        if (name.isEmpty()) {
            _nameText.setError("Enter Name.");
            valid = false;
        } else { _nameText.setError(null);}

        // Patterns.EMAIL_ADDRESS must match the whole string, so text around an address fails.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("Enter A Valid Email Address.");
            valid = false;
        } else {_emailText.setError(null);}

        // Patterns.PHONE must also match the whole input; an empty string is rejected first.
        if (phone.isEmpty() || !Patterns.PHONE.matcher(phone).matches()) {
            _phoneText.setError("Enter Valid Phone Number.");
            valid = false;
        } else {_phoneText.setError(null);}

        if (_studentNameText.getText().toString().isEmpty()) {
            _studentNameText.setError("Enter Student Name.");
            valid = false;
        } else {_studentNameText.setError(null);}

        // The placeholder reason counts as missing only when no event title fixed the reason.
        if (event_reason.equals("") && selectedReason.equals("Reason For Volunteer")) {
            Toast.makeText(getActivity().getApplicationContext(), "Select Reason.", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        if (selectedGrade.equals("Grade")) {
            Toast.makeText(getActivity().getApplicationContext(), "Select Grade.", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    //-------------------------------------- Reset Input

    private void resetInput() {
        // A call that changes a spinner's selection fires its listener, which updates
        // selectedGrade and selectedReason. For the reason spinner it also updates the misc
        // field's visibility.
        _spinnerGrade.setSelection(0);
        _spinnerReason.setSelection(0);
        _phoneText.setText(null);
        _emailText.setText(null);
        _studentNameText.setText(null);
        _volunteerDateText.setText(null);
        _checkBoxInterest.setChecked(false);
        _commentsText.setText(null);
        _miscText.setText(null);
    }

    //-------------------------------------- date picker fragment

    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Opens on today's date, and setMinDate blocks picking earlier days.
         */
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance(Locale.ENGLISH);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog =  new DatePickerDialog(getActivity(), this, year, month, day);
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

            return datePickerDialog;
        }

        // Formats the picked date as MM-dd-yyyy
        public void onDateSet(DatePicker view, int year, int month, int day) {

            String dateString;
            String yearText;
            String monthText;
            String dayText;

            // DatePicker months count from 0, so month 2 with day 5 becomes "03-05-" followed by
            // the year.
            int month1 = month+1;

            yearText = Integer.toString(year);
            monthText = Integer.toString(month1);

            // Indexes 0 to 8 are months 1 to 9, the only months that need a leading zero.
            if(month<=8 && month>=0) {
                monthText = ("0"+month1);
            }

            dayText = Integer.toString(day);
            // Days 1 to 9 get a leading zero; days 10 and up are used as they are.
            if(day<10 && day>0) {
                dayText = ("0"+day);
            }

            dateString = monthText + "-" + dayText + "-" + yearText;
            // Writes into the static field, so the date appears in the most recently created
            // signup form.
            _volunteerDateText.setText(dateString);
        }
    }

    //-------------------------------------- hide keyboard method

    private void hideKeyboard() {
        try {
            // getCurrentFocus can be null when nothing has focus; the resulting exception is
            // caught and ignored.
            InputMethodManager inputMethodManager =(InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch(Exception ex) {
            // Ignored, e.g. when no view has focus
        }
    }

    //-------------------------------------- Select Grade Method:

    public class GradeItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public GradeItemSelectedListener() {
        }

        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
            // Stores the label, such as "Pre-School", which validate compares against "Grade".
            selectedGrade = gradeList.get(pos).getGradeName();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    //-------------------------------------- Select Reason For Volunteer Method:

    public class ReasonItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public ReasonItemSelectedListener() {
        }

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            selectedReason = reasonList.get(pos).getReason();
            // Only "Miscellaneous" shows the free-text field and sets misc_selected; any other
            // choice hides the field and clears the flag.
            if (selectedReason.equals("Miscellaneous")) {
                _miscText.setVisibility(View.VISIBLE);
                misc_selected = true;
            } else {
                _miscText.setVisibility(View.GONE);
                misc_selected = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
