/*
 * Sends one form-encoded POST per task, built from a QueryBundle, on a worker thread and reads the
 * whole reply as one string. Back on the UI thread it reads the JSON status and, by query type,
 * calls the listener or saves the token, user id, coins, level and energy through CoinUtil.
 * queryType and loginType are set in doInBackground and read later in onPostExecute. Helpers are
 * also here for multipart uploads. They share one per-instance boundary, so the connection, every
 * part and the closing line must come from the same task object.
 */
package com.zalmetia.games.iplcricket2014.coinsdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.zalmetia.games.iplcricket2014.enums.LOGIN_TYPE;
import com.zalmetia.games.iplcricket2014.enums.QUERY_TYPE;
import com.zalmetia.util.MLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes QueryBundle inputs and yields the raw response body, which becomes the argument of
 * onPostExecute.
 */
public class DataDownloadingTask extends AsyncTask<QueryBundle, Void, String> {

	/**
	 * May be null; every callback below is guarded, so a null listener just drops the outcome.
	 */
	private DataDownloadedListener listener;

	/**
	 * Used only for CoinUtil preference reads and writes, which keep the token and user id between
	 * requests.
	 */
	private Context ctx;

	public String param;

	public int click;

	/**
	 * Copied from the first bundle in doInBackground; only stored, never read in this class.
	 */
	LOGIN_TYPE loginType;

	/**
	 * Set on the worker thread and later chooses the branch in jsontoString and the type passed to
	 * every callback.
	 */
	QUERY_TYPE queryType;

	// Multipart form delimiter and boundary
	private String delimiter = "--";
	/**
	 * Fixed when the task is built, so the Content-Type header and every part delimiter use the
	 * same value.
	 */
	private String boundary = "SwA" + Long.toString(System.currentTimeMillis()) + "SwA";

	public DataDownloadingTask(DataDownloadedListener dataDownloadedListener,
			Context ctx) {
		this.listener = dataDownloadedListener;
		this.ctx = ctx;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(QueryBundle... params) {
		// Only params[0] is read; extra bundles are ignored and an empty call would throw
		// ArrayIndexOutOfBoundsException.
		queryType = params[0].query_TYPE;
		loginType = params[0].login_TYPE;
		return Post(params[0]);
	}

	protected void onPostExecute(String result) {
		try {

			MLog.d("XXX onPostExecute Called Result " + result);
			// Any exception that escapes parsing, including a non-numeric status or an unchecked
			// exception from a listener callback, is reported as onFailure with code 202.
			jsontoString(result);
		} catch (Exception e) {
			if (listener != null)
				listener.onFailure(queryType, 202);
		}
	}

	/**
	 * Returns "" if anything throws (connect, timeout, encoding, read), and "Did not work!" if the
	 * entity has no content; neither is JSON, so both end as onFailure 202 in jsontoString.
	 */
	public String Post(QueryBundle queryBundle)
	{

		String result = "";
		InputStream is = null;

		try {

			HttpParams httpParameters = new BasicHttpParams();
			// Both the connect and the read timeouts are 20000 ms, that is 20 seconds each.
			int timeoutConnection = 20000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpPost httppost = new HttpPost(queryBundle.URL);
			// Used here only for logging; getnamevaluepair parses the same entry again for
			// REGISTER.
			String parameters = (String) queryBundle.params.get("params");
			MLog.d("URL :" + queryBundle.URL + "|parameters sent "
					+ parameters);
			httppost.setHeader("Accept", "application/json");

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			// Also replaces the shared nameValuePairs field, so the logged list is the one being
			// sent.
			nameValuePairs = getnamevaluepair(queryBundle);
			MLog.d("nameValuePairs sent " + nameValuePairs);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			// Execute HTTP Post Request
			HttpResponse response = httpClient.execute(httppost);

			MLog.d("Response Status line : "
					+ response.getStatusLine().toString());
			is = response.getEntity().getContent();
			// The HTTP status is only logged; a non-2xx body still reaches jsontoString, where the
			// JSON status field decides success.
			MLog.d("Response Status CODE : "
					+ response.getStatusLine().getStatusCode());

			// convert response to string
			if (is != null) {
				result = convertInputStreamToString(is);
			} else
				result = "Did not work!";

		} catch (Exception e) {

			MLog.d("InputStream" + e.getLocalizedMessage());
		}

		return result;
	}

	/**
	 * Joins lines with no separator, so a body "a\nb" becomes "ab", which leaves JSON readable;
	 * decodes with the platform default charset and closes the stream after the last line.
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}

	/**
	 * Rebuilt on each getnamevaluepair call rather than appended to.
	 */
	private List<NameValuePair> nameValuePairs;

	/**
	 * Every type except REGISTER sends the token and user id stored by a successful REGISTER; a
	 * type with no case returns an empty list.
	 */
	public List<NameValuePair> getnamevaluepair(QueryBundle queryBundle) {

		nameValuePairs = new ArrayList<NameValuePair>();

		switch (queryBundle.query_TYPE) {

		case REGISTER: {
			// The profile comes from the same "params" JSON string that Post logs.
			UserProfile userprofile = UserProfile
					.fromJSON((String) queryBundle.params.get("params"));
			String social_id = userprofile.getSocial_id();
			String random_id = userprofile.getRandom_id();
			String country = userprofile.getCountry();
			// With a last name present the sent name is "first last", e.g. "Ann" and "Lee" give
			// "Ann Lee".
			String first_name;

			// Check whether a last name is available
			if (userprofile.getLast_name() != null
					&& userprofile.getLast_name().trim() != "")
				first_name = userprofile.getFirst_name() + " "
						+ userprofile.getLast_name();
			else
				first_name = userprofile.getFirst_name();

			String userprofileEmail = userprofile.getEmail();

			// A null, empty or blank email is replaced. The social id is preferred over the random
			// id when building the replacement.
			if (userprofileEmail == null
					|| userprofileEmail.trim().equalsIgnoreCase("")) {
				String email = null;
				if (social_id != null)
					email = String.valueOf(social_id + " - dummy@placeholder.example");
				else if (random_id != null)
					email = String.valueOf(random_id + " - dummy@placeholder.example");
				else
					email = "dummy@placeholder.example";

				userprofileEmail = email;

			}

			// "F" when a social id exists, otherwise "R"; this local hides the loginType field.
			final String loginType;

			if(social_id==null)
				loginType="R";
			else
				loginType="F";
			
			
			MLog.d("REGISTER : get token on tap");

			MLog.d("params for SOCIAL  log in:  socialId " + social_id
					+ " first name " + first_name);

			// Each id is sent only when non-null, so both, one or neither may go out.
			if (social_id != null)
				nameValuePairs.add(new BasicNameValuePair("social_id",
						social_id));
			if (random_id != null)
				nameValuePairs.add(new BasicNameValuePair("random_id",
						random_id));

			// A missing country is sent as "2".
			if (country == null) {
				country = "2";
			}

			nameValuePairs.add(new BasicNameValuePair("email",
					userprofileEmail));
			nameValuePairs
					.add(new BasicNameValuePair("login_type", loginType));
			// Trimmed so stray spaces around the joined name are not sent.
			nameValuePairs.add(new BasicNameValuePair("first_name", first_name
					.trim()));
			nameValuePairs.add(new BasicNameValuePair("country", country));

		}
			break;

		case ADD_COINS:
			nameValuePairs.add(new BasicNameValuePair(Constant.TOKEN,
					CoinUtil.readTokenFromPref(ctx)));
			nameValuePairs.add(new BasicNameValuePair(Constant.USER_ID,
					CoinUtil.readUser_IDFromPref(ctx)));

			// String.valueOf turns a missing map entry into the text "null", which is then sent as
			// the value.
			nameValuePairs.add(new BasicNameValuePair("coins", String
					.valueOf(queryBundle.params.get("coins"))));
			nameValuePairs.add(new BasicNameValuePair("level", String
					.valueOf(queryBundle.params.get("level"))));
			nameValuePairs.add(new BasicNameValuePair("energy", String
					.valueOf(queryBundle.params.get("energy"))));
			break;

		case VIEW_DATA:
			nameValuePairs.add(new BasicNameValuePair(Constant.TOKEN,
					CoinUtil.readTokenFromPref(ctx)));
			nameValuePairs.add(new BasicNameValuePair(Constant.USER_ID,
					CoinUtil.readUser_IDFromPref(ctx)));

			break;

		case UPDATE_COUNTRY:
			nameValuePairs.add(new BasicNameValuePair(Constant.TOKEN,
					CoinUtil.readTokenFromPref(ctx)));
			nameValuePairs.add(new BasicNameValuePair(Constant.USER_ID,
					CoinUtil.readUser_IDFromPref(ctx)));

			// Same rule as above: an absent country or first_name is sent as "null".
			nameValuePairs.add(new BasicNameValuePair("country", String
					.valueOf(queryBundle.params.get("country"))));
			nameValuePairs.add(new BasicNameValuePair("first_name", String
					.valueOf(queryBundle.params.get("first_name"))));

			break;

		case ADDTEAMSCORE:
			MLog.d("ADDTEAMSCORE nameValuePairs");
			nameValuePairs.add(new BasicNameValuePair(Constant.TOKEN,
					CoinUtil.readTokenFromPref(ctx)));
			nameValuePairs.add(new BasicNameValuePair(Constant.USER_ID,
					CoinUtil.readUser_IDFromPref(ctx)));
			nameValuePairs.add(new BasicNameValuePair("index", String
					.valueOf(queryBundle.params.get("index"))));
			nameValuePairs.add(new BasicNameValuePair("score", String
					.valueOf(queryBundle.params.get("score"))));
			break;

		case VIEW_TOP_TEAMS:
			nameValuePairs.add(new BasicNameValuePair(Constant.TOKEN,
					CoinUtil.readTokenFromPref(ctx)));
			nameValuePairs.add(new BasicNameValuePair(Constant.USER_ID,
					CoinUtil.readUser_IDFromPref(ctx)));

			break;

		default:
			break;
		}

		return nameValuePairs;
	}

	/**
	 * Saves the token from a JSON reply. A null result, malformed JSON or a missing key leaves the
	 * stored token unchanged and gives no signal.
	 */
	void getToken(String result) {

		if (result != null)

			try {
				JSONObject response = new JSONObject(result);
				MLog.d("get token on tap");
				String token = response.getString(Constant.TOKEN);
				MLog.d("token value on tap received");
				CoinUtil.saveTokenToPref(ctx, token);

			} catch (final JSONException e) {
			}
	}

	/**
	 * Success needs the status field to be exactly "200" or "201". For example {"status":"404"}
	 * gives onFailure(queryType, 404). A null result calls nothing at all.
	 */
	public void jsontoString(String result) {
		if (result != null)

			{
			MLog.d("DataDownloading Task : Result : " + result);
			try {
				JSONObject response = new JSONObject(result);

				String statusString = response.getString(Constant.STATUS);
				// A non-numeric status throws NumberFormatException, which this catch block does
				// not handle; it reaches onPostExecute and becomes code 202.
				int status = Integer.valueOf(statusString);

				if (statusString.equals("200") || statusString.equals("201")) {
					switch (queryType) {
					case REGISTER: {

						String token;

						// The key is Constant.TOKEN lowercased. The token must be saved before any
						// later request type reads it from preferences.
						token = response.getString(
								Constant.TOKEN.toLowerCase());
						MLog.d("REGISTER : token value on tap received");
						CoinUtil.saveTokenToPref(ctx, token);

						// The user id must be a JSON int here; it is stored as its decimal string.
						int userid = response.getInt(Constant.USER_ID);

						CoinUtil.saveUser_IDToPref(ctx, String.valueOf(userid));

						
						// With only a default branch, every successful REGISTER calls
						// dataDownloaded with the full raw reply.
						switch (status) {
						default:
				
							if (listener != null)
								listener.dataDownloaded(result, queryType);
						}
					}
						break;

					case ADD_COINS:
						if (listener != null)
							listener.onSuccess(queryType, status);
						break;

					case VIEW_DATA:
						// This branch reports its own success or failure from inside the parser.
						parseJSON_For_Coins_Level_Energy(response);
						break;

					case UPDATE_COUNTRY:
						if (listener != null)
							listener.onSuccess(queryType, status);
						break;
					case ADDTEAMSCORE:
						if (listener != null)
							listener.onSuccess(queryType, status);
						break;

					case VIEW_TOP_TEAMS:
						// Hands the raw JSON to the listener; parsing the team list is left to the
						// caller.
						if (listener != null) {
							listener.dataDownloaded(result, queryType);
						}
						break;
					default:
						break;
					}

				} else {
					if (listener != null)
						listener.onFailure(queryType, status);
				}
				
			} catch (final JSONException e) {
				MLog.d("JSOnexception" + e.getLocalizedMessage());
				e.printStackTrace();
				// Missing or malformed JSON, including no status field, reports code 202.
				if (listener != null)
					listener.onFailure(queryType, 202);
			}
		}
	}

	/**
	 * Replaces any file of that name in the external storage root. It writes with the default
	 * charset, and any error is only logged.
	 */
	public static void writeToExternalStorage(String fileName,
			String dataOutput) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/";
		try {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(path, fileName);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			try (OutputStream fOut = new FileOutputStream(file)) {
				fOut.write(dataOutput.getBytes());
				fOut.flush();
			}
			MLog.d("Write operation completed");
		} catch (Exception e) {
			MLog.e(e.getMessage());
		}
	}

	/**
	 * Expects {"result":[{"fields":{"coins":..,"energy":..,"level":..}}]} and uses only the first
	 * element. Its values overwrite the stored ones. An empty array or any JSON error reports
	 * onFailure with code 0.
	 */
	public void parseJSON_For_Coins_Level_Energy(JSONObject jObject) {
		JSONObject jO_Info = jObject;
		JSONObject jO_Fields = null;

		JSONArray jA_Result;
		JSONObject jobj;

		String Coins = null;
		String Level = null;
		String Energy = null;

		try {
			jA_Result = jO_Info.getJSONArray("result");

			if (jA_Result != null && jA_Result.length() > 0) {
				jobj = (JSONObject) jA_Result.get(0);
				jO_Fields = (JSONObject) jobj.get("fields");
				Coins = jO_Fields.getString("coins");
				Energy = jO_Fields.getString("energy");
				Level = jO_Fields.getString("level");

				CoinUtil.saveCoinsToPref(ctx, String.valueOf(Coins));
				CoinUtil.saveEnergyToPref(ctx, String.valueOf(Energy));
				CoinUtil.saveLevelToPref(ctx, Level);
				if (listener != null)
					listener.onSuccess(queryType, 200);
				MLog.d(" **SAVED ** Coins : "
						+ CoinUtil.readCoinsFromPref(ctx) + "LEVEL : "
						+ CoinUtil.readLevelFromPref(ctx) + "ENERGY : "
						+ CoinUtil.readEnergyFromPref(ctx));
			} else {
				if (listener != null)
					listener.onFailure(queryType, 0);
			}

		} catch (JSONException e) {
			MLog.d("parseJSON COINS : " + e.getLocalizedMessage());
			e.printStackTrace();
			if (listener != null)
				listener.onFailure(queryType, 0);
		}
	}

	/**
	 * Merges instead of overwriting: total = stored + received − initial grant, floored at 0. With
	 * 50 stored, 30 received and a grant of 10 it saves "70.0". An empty array calls nothing, and
	 * JSON errors are only logged.
	 */
	public void parseCoinsWhenStatus_200(JSONObject jObject) {
		JSONObject jO_Info = jObject;
		JSONArray jA_Result;
		JSONObject jobj;
		JSONObject jO_Fields = null;

		String Coins;
		double oldCoins = 0;
		double totalCoins = 0;
		double newCoins = 0;
		String Level;
		String Energy;
		double oldEnergy = 0;
		double totalEnergy = 0;
		double newEnergy = 0;

		try {
			jA_Result = jO_Info.getJSONArray("result");

			if (jA_Result != null && jA_Result.length() > 0) {
				jobj = (JSONObject) jA_Result.get(0);

				jO_Fields = (JSONObject) jobj.get("fields");
				Coins = jO_Fields.getString("coins");
				Energy = jO_Fields.getString("energy");
				Level = jO_Fields.getString("level");

				String strOld = CoinUtil.readCoinsFromPref(ctx);
				// A non-numeric stored value throws NumberFormatException, which the JSONException
				// catch does not handle.
				oldCoins = Double.valueOf(strOld);
				newCoins = Double.valueOf(Coins);
				totalCoins = oldCoins + newCoins - Constant.initialSkipGrantCoins;
				if (totalCoins < 0)
					totalCoins = 0;

				newEnergy = Double.valueOf(Energy);
				// totalEnergy starts from the stored value, then gets the received energy minus
				// the energy grant, floored at 0 the same way as coins.
				totalEnergy = oldEnergy = Double.valueOf(CoinUtil
						.readEnergyFromPref(ctx));

				totalEnergy += newEnergy - Constant.initialSkipGrantEnergy;
				if (totalEnergy < 0)
					totalEnergy = 0;

				CoinUtil.saveCoinsToPref(ctx, String.valueOf(totalCoins));
				CoinUtil.saveEnergyToPref(ctx, String.valueOf(totalEnergy));

				CoinUtil.saveLevelToPref(ctx, Level);
				if (listener != null)
					listener.onSuccess(queryType, 200);
				MLog.d(" **SAVED ** Coins : "
						+ CoinUtil.readCoinsFromPref(ctx) + "LEVEL : "
						+ CoinUtil.readLevelFromPref(ctx) + "ENERGY : "
						+ CoinUtil.readEnergyFromPref(ctx));
			}

		} catch (JSONException e) {
			MLog.d("parseJSON COINS : " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Opens and connects a POST whose Content-Type carries this instance's boundary. The body
	 * parts must then be written with the same instance, before finishMultipart and getResponse.
	 */
	public HttpURLConnection connectForMultipart(String urlPath)
			throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(urlPath)
				.openConnection();
		con.setRequestMethod("POST");
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setRequestProperty("Connection", "Keep-Alive");
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary="
				+ boundary);
		con.connect();
		return con;
	}

	public void addFormPart(OutputStream os, String paramName, String value)
			throws Exception {
		writeParamData(os, paramName, value);
	}

	private void writeParamData(OutputStream os, String paramName, String value)
			throws Exception {
		// Part layout is "--boundary", the headers, a blank line, the value, then CRLF.
		os.write((delimiter + boundary + "\r\n").getBytes());
		os.write("Content-Type: text/plain\r\n".getBytes());
		os.write(("Content-Disposition: form-data; name=\"" + paramName + "\"\r\n")
				.getBytes());
		os.write(("\r\n" + value + "\r\n").getBytes());
	}

	public void addFilePart(OutputStream os, String paramName, String fileName,
			byte[] data) throws Exception {
		// Same framing as a form part, but the raw bytes are written unchanged as binary.
		os.write((delimiter + boundary + "\r\n").getBytes());
		os.write(("Content-Disposition: form-data; name=\"" + paramName
				+ "\"; filename=\"" + fileName + "\"\r\n").getBytes());
		os.write("Content-Type: application/octet-stream\r\n".getBytes());
		os.write("Content-Transfer-Encoding: binary\r\n".getBytes());
		os.write("\r\n".getBytes());
		os.write(data);
		os.write("\r\n".getBytes());
	}

	public void finishMultipart(OutputStream os) throws Exception {
		// The closing delimiter adds a trailing "--"; without it the body is not a complete
		// multipart message.
		os.write((delimiter + boundary + delimiter + "\r\n").getBytes());
	}

	/**
	 * Reads the normal stream on 200 and the error stream otherwise, returning null if that stream
	 * is absent. Each 1024-byte chunk is decoded with the default charset. The stream is closed
	 * and the connection dropped even if reading fails.
	 */
	public String getResponse(HttpURLConnection con) throws Exception {
		int responsecode = con.getResponseCode();
		MLog.d(" ????? response code " + responsecode);
		InputStream is;
		if (responsecode == HttpURLConnection.HTTP_OK) {
			is = con.getInputStream();
		} else {
			is = con.getErrorStream();
		}
		if (is != null) {
			byte[] b = new byte[1024];
			StringBuffer sb = new StringBuffer();

			int read;
			try {
				while ((read = is.read(b)) != -1)
					sb.append(new String(b, 0, read));
			} finally {
				is.close();
				con.disconnect();
			}
			return sb.toString();
		}
		return null;
	}

}
