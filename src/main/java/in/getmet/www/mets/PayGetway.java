/*
 * Payment-check screen. onCreate reads Test, Price, UserId and Gobackpayment from the "username"
 * preferences and shows the test and price. Each tap on pay runs a paymentstatus task that fetches
 * the user's payment status with GET. If the reply's payment is "paid", ProceedFurther opens.
 * Otherwise payalert and a Snackbar report that the payment did not go through, or that the server
 * was not found.
 */
package in.getmet.www.mets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Shows the chosen test and its price. Payment itself is done by the billing service: the pay
 * button only asks the server whether the user has paid, and ProceedFurther opens once it has.
 */
public class PayGetway extends AppCompatActivity {

    HttpURLConnection urlConnection;
    public static final String KEY_NAME = "username";
    TextView txttest, txtprice, alert;
    Button pay;
    String test, price, UserId, goback;
    /**
     * Set on the background thread when the request fails and read in onPostExecute. onPreExecute
     * resets it, so an old failure does not carry into the next tap.
     */
    boolean errorcheck = false;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_getway);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.rsm);
        setTitle("");

        txttest = findViewById(R.id.paytest);
        txtprice = findViewById(R.id.payprice);
        alert = findViewById(R.id.payalert);
        pay = findViewById(R.id.btnpay);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Please wait a moment");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        SharedPreferences ser = getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        test = ser.getString("Test", "");
        price = ser.getString("Price", "");
        UserId = ser.getString("UserId", "");
        // Read once at creation and used only by onBackPressed. If the key is missing, it is "",
        // and back then opens Home_M.
        goback = ser.getString("Gobackpayment", "");

        txttest.setText(test);
        // As in SelectPack, the leading space is drawn as the currency sign.
        SpannableString spannablePrice = new SpannableString(" " + price);
        // The span covers index 0 to 1, which is the space placed before the price. For a price of
        // 1999 the text is " 1999", and the drawable appears where the space is.
        spannablePrice.setSpan(new ImageSpan(getApplicationContext(), R.drawable.rs), 0, 1, 0);
        txtprice.setText(spannablePrice);

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task, so the user can check again after paying.
                new paymentstatus().execute();
            }
        });
    }

    /**
     * As in StartTest, super is never called: with goback "0" back does nothing, otherwise
     * Home_M opens.
     */
    @Override
    public void onBackPressed() {
        if (!goback.equals("0")) {
            Intent i = new Intent(this, Home_M.class);
            startActivity(i);
        }
    }

    public class paymentstatus extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            errorcheck = false;
            mProgressDialog.show();
            // The alert from a previous try is hidden while the new request runs.
            alert.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            String ss = "";
            try {
                // UserId is added to the query without escaping and is sent exactly as stored.
                URL u = new URL(ServerConfig.base() + "/getPaymentStatus?UserId=" + UserId);
                urlConnection = (HttpURLConnection) u.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                BufferedReader br = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String data = null;
                while ((data = br.readLine()) != null) {
                    sb.append(data);
                }
                ss = sb.toString();
            } catch (Exception e) {
                errorcheck = true;
                e.printStackTrace();
            }
            // On failure this returns "", but onPostExecute takes the errorcheck branch and never
            // parses it.
            return ss;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            if (!errorcheck) {
                try {
                    // Only the exact string "paid" counts. Any other value, including "" or a
                    // different letter case, shows the not-paid alert.
                    String payment = new JSONObject(result).getString("payment");
                    if (payment.equals("paid")) {
                        Intent i = new Intent(PayGetway.this, ProceedFurther.class);
                        startActivity(i);
                    } else {
                        alert.setVisibility(View.VISIBLE);
                        alert.setText("oops !! Your payment did not go through");
                        Snackbar.make(findViewById(android.R.id.content), "oops !! Your payment did not go through", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A network or read failure is shown in both the alert TextView and a Snackbar.
                alert.setVisibility(View.VISIBLE);
                alert.setText("oops !! Server not found...");
                Snackbar.make(findViewById(android.R.id.content), "oops !! Server not found...", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
            }
        }
    }
}
