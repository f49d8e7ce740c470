/*
 * Collects a user's education and personal details (college, stream, qualification,
 * specialization, gender, birth date and city), checks them, and sends them to the server as one
 * JSON string before moving on to the test screen. Spinner and text-watcher listeners set up in
 * onCreate keep the shared field strings current and show inline errors. The start button re-reads
 * every field, validates it in a fixed order and sets the shared empty flag. A birth date from
 * either date picker must pass a 15-year age check, which clears dtchek. Only when empty and
 * dtchek are both false is the JSON built and the proced_further task run. That task shows a
 * blocking progress dialog, sends the request off the main thread, and on a "Success." reply
 * updates stored preferences and starts StartTest.
 */
package in.getmet.www.mets;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ProceedFurther extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{
	EditText Collname;
	Spinner Sp_selectStream,Sp_specialize,Sp_highestQual;
	EditText special;
	/**
	 * Used as the name of the shared preferences file that is read in onCreate and written again
	 * after a successful save.
	 */
	public static final String KEY_NAME = "username";
	TextView alert;
	EditText Location;
	EditText date;
	String gender;
	private ProgressDialog mProgressDialog;
	private RadioGroup radioSexGroup;
	private RadioButton radioSexButton;
	Button start;
	ImageView fb,tweet,google,lin;
	DatePicker dp;
	TextView hint;
	/**
	 * Read from preferences in onCreate and put into the payload unchanged; it is "" when the key
	 * was never stored.
	 */
	String UserId;
	Button bdate;
	HttpURLConnection urlConnection;
	/**
	 * errorcheck is set by the background task when the request throws, and onPostExecute reads it
	 * to choose between parsing the reply and showing the server error.
	 */
	int back = 0;DatePickerDialog dpd;boolean errorcheck=false,taketest = false;
	/**
	 * The first entry doubles as a placeholder, and submit rejects it by exact string comparison.
	 * This list serves the Graduate and Post Graduate streams.
	 */
	String[] highest_qual = {"Select Qualification","B.sc", "B.Com", "BMM", "BMS",
			"BAF","BFM","BBI","B.A","CA","BCA","Other"};
	String Pro_price;

	/**
	 * Qualification list used when the stream is Engineering; it starts with the same placeholder
	 * entry, so the same submit check applies.
	 */
	String[] Engspecil = {"Select Qualification","Acoustic","Aeronautical","Aerospace","Agricultural",
			"Automobile","Bio-Medical","Chemical","Civil","Computer","Electrical","Electronics",
			"Electronics & TeleCommunication","Environmental","I.T","Industrial","Instrumentation"
			,"Marine","Materials","Mechanical","Metallurgical","Mining","Naval Architecture","Nuclear",
			"Ocean","Petroleum","Production","Textile & Tech","Transportation","Applied Electronics and instrumentation"};
	ArrayAdapter<String> streams,engadapter,spladapter;
	/**
	 * dtchek starts true, so no request can be sent until a date passes the age check in one of
	 * the onDateSet handlers. empty is reset at the start of each submit and set by any failed
	 * check. myCalendar holds the last picked date and seeds the platform picker.
	 */
	Calendar myCalendar = Calendar.getInstance();boolean empty = false;boolean dtchek = true;
	/**
	 * These values are shared by the listeners, the submit handler and the JSON builder. They
	 * start empty, so the checks see a blank form until the user types or selects something.
	 */
	String coll_name = "", stream = "",qualification = "",specialize = "",birthdate = "",city = "",sel_year = "";
	/**
	 * goback comes from the "Gobackfurther" key, and the value "0" stops Back from leaving to
	 * Home. test is the stored "Test" value, written back after a successful save.
	 */
	int currentdate;String goback,test,uname,uemail;
	/**
	 * Payload built by the submit handler and read by the background task, which escapes it
	 * further in place before use.
	 */
	String result;
	Button submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_proceed_further);

		alert = findViewById(R.id.alertss);
		Collname = findViewById(R.id.edtext_gradu_college);
		Sp_selectStream = findViewById(R.id.sp_selectstream);
		Sp_specialize = findViewById(R.id.sp_engspecials);
		Sp_highestQual = findViewById(R.id.sp_heigest);
		special = findViewById(R.id.edtext_special);
		Location = findViewById(R.id.edtcity);
		bdate = findViewById(R.id.edtdate);
		start = findViewById(R.id.button10);
		hint = findViewById(R.id.txtspecial);
		currentdate = myCalendar.get(Calendar.YEAR)-15;
		fb = findViewById(R.id.fb);
		tweet = findViewById(R.id.tweet);
		google = findViewById(R.id.goog);
		lin = findViewById(R.id.lin);

		// Built once and reused by every request. It cannot be cancelled, so the screen stays
		// blocked until onPostExecute dismisses it.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Please wait a moment");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.drawable.rsm);
		this.setTitle("");

		// A missing key falls back to "", so an unset Gobackfurther counts as not "0" and allows
		// leaving to Home.
		SharedPreferences ser = getApplication().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
		test = ser.getString("Test","");
		Pro_price = ser.getString("Price","");
		uname = ser.getString("Username", "");
		uemail = ser.getString("Useremail","");
		UserId = ser.getString("UserId", "");
		goback = ser.getString("Gobackfurther","");

		radioSexGroup = findViewById(R.id.radioSex);

		fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i  = new Intent(getApplicationContext(),Social.class);
				i.putExtra("Url", "https://www.facebook.com/examplepage");
				startActivity(i);
			}
		});

		lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i  = new Intent(getApplicationContext(),Social.class);
				i.putExtra("Url", "https://www.linkedin.com/company/example-company");
				startActivity(i);
			}
		});

		tweet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i  = new Intent(getApplicationContext(),Social.class);
				i.putExtra("Url", "https://twitter.com/examplehandle");
				startActivity(i);
			}
		});

		// Index 0 is a placeholder. Selecting it changes no visibility below, and the submit
		// handler rejects it.
		String[] specil = {"-- Select Your Stream --","Graduate","Engineering","Post Graduate"};

		// These one-entry adapters fill both spinners until a stream is picked and replaces the
		// qualification list.
		String[] edudefaults = {"-- Select Qualification --"};
		String[] spdefaults = {"-- Select Speciallization --"};
		streams = new ArrayAdapter<String>(getApplicationContext(),R.layout.dropdown,R.id.dropdown,specil);
		Sp_selectStream.setAdapter(streams);
		engadapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.dropdown,R.id.dropdown,edudefaults);
		Sp_highestQual.setAdapter(engadapter);
		spladapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.dropdown,R.id.dropdown,spdefaults);
		Sp_specialize.setAdapter(spladapter);

		// Starts at today's date. The picked date comes back to onDateSet below, because this
		// activity is passed as the listener.
		dpd = DatePickerDialog.newInstance(ProceedFurther.this, myCalendar.get(Calendar.YEAR),myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH));

		// Each stream choice swaps in its qualification list. Engineering hides the specialization
		// text field and its hint because that value is not sent for it, while the other two
		// streams show them. Sp_specialize is hidden in every branch.
		Sp_selectStream.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				stream = parent.getItemAtPosition(position).toString();

				if (stream.equals("Engineering")) {
					Sp_specialize.setVisibility(View.GONE);
					special.setVisibility(View.GONE);
					engadapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown, R.id.dropdown, Engspecil);
					Sp_highestQual.setAdapter(engadapter);
					hint.setVisibility(View.GONE);
					alert.setVisibility(View.GONE);
				}
				if (stream.equals("Graduate")) {
					Sp_specialize.setVisibility(View.GONE);
					engadapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown, R.id.dropdown, highest_qual);
					Sp_highestQual.setAdapter(engadapter);
					special.setVisibility(View.VISIBLE);
					hint.setVisibility(View.VISIBLE);
					alert.setVisibility(View.GONE);
				}

				if (stream.equals("Post Graduate")) {
					Sp_specialize.setVisibility(View.GONE);
					engadapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown, R.id.dropdown, highest_qual);
					Sp_highestQual.setAdapter(engadapter);
					special.setVisibility(View.VISIBLE);
					hint.setVisibility(View.VISIBLE);
					alert.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// stream is still "" here, so this check passes. The watcher it registers then stays
		// active whatever stream is picked later.
		if(!stream.equals("Engineering")) {
			special.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Gives live feedback only: clearing the field shows the error at once. The
					// submit handler reads and checks the field again on its own.
					specialize = s.toString();
					if (specialize.equals("")) {
						empty = true;
						special.setError("Speciallization Required");
						alert.setVisibility(View.VISIBLE);
						alert.setText("Speciallization Required");
					} else {
						special.setError(null);
						alert.setVisibility(View.GONE);
					}
				}
			});
		}
		Collname.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the submit check for an empty college name. Valid input also drops focus
				// from the field.
				coll_name = s.toString();
				if(coll_name.equals("")){
					Collname .setError("College Name Required..");
					alert.setVisibility(View.VISIBLE);
					alert.setText("College Name Required..");
					empty = true;
				}
				else {
					Collname.setError(null);
					alert.setVisibility(View.GONE);
					Collname.clearFocus();
				}
			}
		});
			Location.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Live check for the city field. The submit handler still trims and re-checks
					// it.
					city = s.toString();
					if (city.equals("")) {
						Location.setError("Location Required..");
						alert.setVisibility(View.VISIBLE);
						alert.setText("Location Required..");
						empty = true;
					} else {
						Location.setError(null);
						alert.setVisibility(View.GONE);
					}
				}
			});



		Sp_highestQual.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Holds the displayed text of the chosen entry, including the placeholder, and the
				// submit handler compares it with "Select Qualification".
				qualification = parent.getItemAtPosition(position).toString();
				alert.setVisibility(View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset so that only this run's checks decide whether to send; flags set by the
				// watchers while typing do not carry over.
				empty = false;
				// get selected radio button from radioGroup
				int selectedId = radioSexGroup.getCheckedRadioButtonId();

				// find the radiobutton by returned id
				radioSexButton = findViewById(selectedId);

				// Gender is the label text of the checked radio button, sent as shown after the
				// same escaping as the other values.
				gender = radioSexButton.getText().toString();

				coll_name = Collname.getText().toString();
				birthdate = bdate.getText().toString();
				city = Location.getText().toString();

				// For Engineering, the checks run in the order college, qualification, birth date,
				// city, and the else-if chain reports only the first failure. For example, a blank
				// college and a blank city show only the college error.
				if(stream.equals("Engineering")){
					special.setVisibility(View.GONE);
					if(coll_name.trim().length() == 0){
						Collname .setError("College Name Required..");
						alert.setVisibility(View.VISIBLE);
						alert.setText("College Name Required..");
						empty = true;
					}
					else if (qualification.equals("Select Qualification")){
						empty = true;
						Toast.makeText(getApplicationContext(),"plz select Qualification",Toast.LENGTH_LONG).show();
						alert.setVisibility(View.VISIBLE);
						alert.setText("plz select Qualification");
					}
					else if (birthdate.length() == 0){
						empty = true;
						Toast.makeText(getApplicationContext(),"Birth Date Required...",Toast.LENGTH_LONG).show();
						alert.setVisibility(View.VISIBLE);
						alert.setText("Birth Date Required...");
					}
					else if (city.trim().length() == 0){
						empty = true;
						Location .setError("Location Required..");
						alert.setVisibility(View.VISIBLE);
						alert.setText("Location Required..");
					}

				}
				// Other streams add a specialization check between qualification and birth date.
				// The college check here marks only the field, not the alert text.
				if(!stream.equals("Engineering")){
					specialize = special.getText().toString();
						if (coll_name.trim().length() == 0) {
							Collname.setError("College Name Required");
							empty = true;
						} else if (qualification.equals("Select Qualification")) {
							empty = true;
							alert.setVisibility(View.VISIBLE);
							alert.setText("plz select Qualification");
							Toast.makeText(getApplicationContext(), "plz select Qualification", Toast.LENGTH_LONG).show();
						} else if (specialize.length() == 0) {
							empty = true;
							special.setError("Speciallization Required");
							alert.setVisibility(View.VISIBLE);
							alert.setText("Speciallization Required");
						} else if (birthdate.length() == 0) {
							empty = true;
							alert.setVisibility(View.VISIBLE);
							alert.setText("Birth Date Required...");
							Toast.makeText(getApplicationContext(), "Birth Date Required...", Toast.LENGTH_LONG).show();
						} else if (city.trim().length() == 0) {
							empty = true;
							alert.setVisibility(View.VISIBLE);
							alert.setText("Location Required..");
							Location.setError("Location Required..");
						}
				}
					// The placeholder stream also ran through the non-Engineering checks above, so
					// this message replaces any alert they set.
					if(stream.equals("-- Select Your Stream --")){
						alert.setVisibility(View.VISIBLE);
						alert.setText("Plz select your stream..");
						empty = true;
					}

					// Both flags must be clear: empty from this run's checks, and dtchek from the
					// last date pick. For example, a complete form with a picked date 10 years ago
					// leaves dtchek true, so nothing is sent.
					if(!empty && !dtchek){
						JSONObject jsonObject;
						try {
							if (stream.equals("Engineering")) {
								// Apostrophes and spaces in each value become %27 and %20, because
								// the JSON ends up in a URL query string. For example, "St.
								// Xavier's College" becomes "St.%20Xavier%27s%20College".
								coll_name = coll_name.replaceAll("'", "%27");
								coll_name = coll_name.replaceAll(" ", "%20");

								stream = stream.replaceAll("'", "%27");
								stream = stream.replaceAll(" ", "%20");

								qualification = qualification.replaceAll("'", "%27");
								qualification = qualification.replaceAll(" ", "%20");

								gender = gender.replaceAll("'", "%27");
								gender = gender.replaceAll(" ", "%20");

								birthdate = birthdate.replaceAll("'", "%27");
								birthdate = birthdate.replaceAll(" ", "%20");

								city = city.replaceAll("'", "%27");
								city = city.replaceAll(" ", "%20");

								// The Engineering payload has the same keys as the other branch
								// except "Specilize".
								jsonObject = new JSONObject();
								jsonObject.put("UserId", UserId);
								jsonObject.put("Coll_name", coll_name);
								jsonObject.put("Stream", stream);
								jsonObject.put("Qualification", qualification);
								jsonObject.put("Gender", gender);
								jsonObject.put("Date_of_birth", birthdate);
								jsonObject.put("City", city);
								result = jsonObject.toString();

								// The task takes no arguments and reads the payload from the
								// result field.
								new proced_further().execute();
							}
							else {
								coll_name = coll_name.replaceAll("'", "%27");
								coll_name = coll_name.replaceAll(" ", "%20");

								stream = stream.replaceAll("'", "%27");
								stream = stream.replaceAll(" ", "%20");

								qualification = qualification.replaceAll("'", "%27");
								qualification = qualification.replaceAll(" ", "%20");

								gender = gender.replaceAll("'", "%27");
								gender = gender.replaceAll(" ", "%20");

								birthdate = birthdate.replaceAll("'", "%27");
								birthdate = birthdate.replaceAll(" ", "%20");

								specialize = specialize.replaceAll("'", "%27");
								specialize = specialize.replaceAll(" ", "%20");

								city = city.replaceAll("'", "%27");
								city = city.replaceAll(" ", "%20");

								jsonObject = new JSONObject();
								jsonObject.put("UserId", UserId);
								jsonObject.put("Coll_name", coll_name);
								jsonObject.put("Stream", stream);
								jsonObject.put("Qualification", qualification);
								// The key is spelled exactly as shown, and renaming it changes
								// what the server receives.
								jsonObject.put("Specilize", specialize);
								jsonObject.put("Gender", gender);
								jsonObject.put("Date_of_birth", birthdate);
								jsonObject.put("City", city);
								result = jsonObject.toString();

								Log.d("", result.toString());

								new proced_further().execute();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

			}
		});



		// Shows the library picker, whose choice lands in onDateSet. The accent color is set after
		// show on each tap.
		bdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dpd.show(getFragmentManager(), "Datepickerdialog");
				dpd.setAccentColor(Color.rgb(43,92,152));
			}
		});
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		myCalendar.set(year, monthOfYear, dayOfMonth);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		Calendar cal = Calendar.getInstance();

		Date chosen = myCalendar.getTime();
		Date today = cal.getTime();
		// Age is counted in whole days: the millisecond difference is divided by 86,400,000 and
		// truncated. A future date gives a negative count, so it fails the check too.
		int days = (int) ((today.getTime() - chosen.getTime())  / (1000 * 60 * 60 * 24));
		// 5475 days is 15 years of 365 days
		if(days < 5475){
			// Example: a date 14 years ago is about 5113 days, below 5475, so the dialog and
			// message appear and dtchek becomes true. The date field keeps any earlier valid text,
			// but dtchek still blocks sending.
			showAgeAlert();
			alert.setVisibility(View.VISIBLE);
			alert.setText("Your age must be atleast 15 year old to take this test.");
			dtchek = true;
		}
		else {
			// Only a passing date is written to the field, as dd-MM-yyyy; 5 March 2000 shows as
			// 05-03-2000.
			bdate.setText(sdf.format(myCalendar.getTime()));
			dtchek = false;
			alert.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the back menu item reports itself handled. Any other item, such as the action bar
		// home, still opens Home when goback is not "0", but the method returns false.
		boolean value = false;
		if( item.getItemId() == R.id.back) {
			value = true;
			openHome();
		}
		else {
			value = false;
			if (!goback.equals("0")) {
				openHome();
			}
		}
		return value;
	}

	public void openHome(){
		// Starts Home_M on top of this screen; this activity is not finished here.
		startActivity(new Intent(this,Home_M.class));
	}

	@Override
	public void onBackPressed() {
		// With no call to super, this replaces the default Back. When goback is "0", Back does
		// nothing; otherwise it opens Home instead of closing the screen.
		if(!goback.equals("0")) {
			openHome();
		}
	}

	private void showAgeAlert(){
		// The layout is inflated fresh for each alert, and its confirm button only dismisses that
		// dialog.
		View confirmdialog = LayoutInflater.from(this).inflate(R.layout.alertbirthdate, null);
		submit = confirmdialog.findViewById(R.id.confbtn);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(confirmdialog);
		final AlertDialog  alertDialog = dialog.create();
		alertDialog.show();
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

	}

	/**
	 * Has the signature of a layout click handler. showDialog(999) reaches onCreateDialog, which
	 * builds the platform date picker.
	 */
	public void setDate(View view) {
		showDialog(999);
	}
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			// The platform picker is seeded from myCalendar, so it reopens at the last date
			// picked.
			return new android.app.DatePickerDialog(this,
					myDateListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
		}
		// Any other id produces no dialog.
		return null;
	}

	/**
	 * Runs the same age check as onDateSet above, for the platform picker, and adds a Snackbar
	 * message on failure.
	 */
	private android.app.DatePickerDialog.OnDateSetListener myDateListener = new android.app.DatePickerDialog.OnDateSetListener(){
		@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		
		myCalendar.set(year, monthOfYear, dayOfMonth);
		    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		    Calendar cal = Calendar.getInstance();

		    Date chosen = myCalendar.getTime();
		    Date today = cal.getTime();
			int days = (int) ((today.getTime() - chosen.getTime())  / (1000 * 60 * 60 * 24));
			if(days < 5475){
				showAgeAlert();
				alert.setVisibility(View.VISIBLE);
				alert.setText("Your age must be atleast 15 year old to take this test.");
				Snackbar.make(findViewById(android.R.id.content), "Your age must be atleast 15 year old to take this test.",Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
				dtchek = true;
			}
			else{
				bdate.setText(sdf.format(myCalendar.getTime()));
				dtchek = false;
				alert.setVisibility(View.GONE);
			}
	}
	};
	
	/**
	 * Sends the save request. onPreExecute and onPostExecute run on the UI thread and
	 * doInBackground runs off it. They share data through the result and errorcheck fields; params
	 * are unused.
	 */
	public class proced_further extends
	AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reset so that a failure from an earlier run does not decide this run's outcome.
			errorcheck = false;
			mProgressDialog.show();

			alert.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... params) {
			String data = "";
			String ss = "";
			try {
				// The whole JSON string travels in the query string. Spaces, &, # and + are escaped
				// here so that they do not split, end or change the parameter. Characters escaped
				// earlier in the individual values are not affected.
				result = result.replaceAll(" ", "%20");
				result = result.replaceAll("&", "%26");
				result = result.replaceAll("#", "%23");
				result = result.replaceAll("\\+", "%2B");
				// The JSON goes in the userIdData query parameter, and the POST request has no
				// body.
				String urlive = ServerConfig.base() + "/updateUserData?userIdData="+result;
				URL u = new URL(urlive);
				urlConnection = (HttpURLConnection) u.openConnection();
				urlConnection.setRequestMethod("POST");
				urlConnection.connect();

				BufferedReader br = new BufferedReader(new InputStreamReader(
						urlConnection.getInputStream()));

				StringBuilder sb = new StringBuilder();

				// readLine strips line breaks, so a multi-line reply is joined without them; JSON
				// parsing is unaffected.
				while ((data = br.readLine()) != null) {
					sb.append(data);
				}
				br.close();
				ss = sb.toString();
				Log.d("", ss);
			} catch (Exception e) {
				// On failure ss stays "", and the flag makes onPostExecute show the server error
				// instead of parsing it.
				errorcheck = true;
				e.printStackTrace();
				System.out.print(e.fillInStackTrace());
			} finally {
				// Runs on success and failure alike, so every request's connection is released.
				if (urlConnection != null) urlConnection.disconnect();
			}

			return ss;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println(result);
			mProgressDialog.dismiss();
			if(errorcheck == false) {
				try {
					// A reply that is not JSON or has no "message" key throws here and shows the
					// failure alert below.
					JSONObject jsonObject = new JSONObject(result);
					String message = jsonObject.getString("message");
					// The match is exact, trailing period included; any other message shows the
					// generic failure.
					if(message.equals("Success.")){
						Snackbar.make(findViewById(android.R.id.content), "Saved Successfully",Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
							// The stored test name has %20 turned back into spaces before it is
							// written back.
							test = test.replaceAll("%20", " ");
							SharedPreferences ser1 = getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
							SharedPreferences.Editor editorr2 = ser1.edit();
							editorr2.putString("Gobackassesment","0");
							editorr2.putString("Test",test);
							editorr2.putString("giventest", "");
							// commit writes synchronously, so the Gobackassesment, Test and
							// cleared giventest values are stored before StartTest starts.
							editorr2.commit();
							startActivity(new Intent(ProceedFurther.this,StartTest.class));


					}
					else
					{
						alert.setVisibility(View.VISIBLE);
						alert.setText("oops !! Something went wrong");
						Snackbar.make(findViewById(android.R.id.content), "oops !! Something went wrong",Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					alert.setVisibility(View.VISIBLE);
					alert.setText("oops !! Something went wrong");
				}
			}
			else
			{
				// Reached only when doInBackground threw, such as on a connection or read failure.
				alert.setVisibility(View.VISIBLE);
				alert.setText("oops !! Server not found...");
				Snackbar.make(findViewById(android.R.id.content), "oops !! Server not found...",Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
			}
		}
	}

}
