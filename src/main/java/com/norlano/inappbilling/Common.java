/*
 * Fetches a JSON object from a URL with an HTTPS GET, making up to five attempts. callServer sets
 * up a TLS context backed by DefaultTrustManager and then loops. Each pass opens a fresh
 * connection with timeouts that grow with earlier failures, parses a 200 body through readStream,
 * and after certain errors sleeps for a randomized delay that doubles each time. The result is the
 * parsed object, a {"result": -1} object when the body is not valid JSON, or null when no attempt
 * succeeds.
 */
package com.norlano.inappbilling;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Common {
	public static JSONObject callServer(String url) {
        URL myURL = null;
        SSLContext sslcontext = null;

        // Build.VERSION.SDK is a string, so it is parsed first; below API level 8 (Froyo), HTTP
        // keep-alive is turned off for the whole process.
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        if (sdkVersion < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }

        try {
            myURL = new URL(url);
        } catch (MalformedURLException e) {
            // A malformed URL is rethrown as an unchecked exception, so callers see an exception
            // rather than a null result.
            throw new IllegalArgumentException("invalid url: " + url);
        }

        try {
            // SSLContext
            sslcontext = SSLContext.getInstance("TLS");
            // No client key managers are supplied, and server certificates are checked through
            // DefaultTrustManager; the context also becomes the process-wide default. If setup
            // fails, the error is only printed, the socket factory step below fails silently, and
            // connections keep their default factory.
            sslcontext.init(new KeyManager[0], new TrustManager[] {new DefaultTrustManager()}, new SecureRandom());

            // SSLContext
            SSLContext.setDefault(sslcontext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Random r = new Random();
        long randomBaseDelay = 2000;
        int randomAdditionalDelay = 0;
        // The first delay falls between 2000 and 2999 ms, because nextInt(1000) adds 0 to 999.
        long randomDelay = randomBaseDelay + r.nextInt(randomAdditionalDelay + 1000);
        boolean delayNow = false;
        // errorCount counts every attempt, successful or not, and caps the loop at five passes.
        int errorCount = 0;
        int maxConnectTimeout = 0;
        int maxReadTimeout = 0;
        int connectTimeout =  0;
        int readTimeout = 0;

        HttpURLConnection myURLConnection = null;
        InputStream inputStream = null;
        JSONObject response = null;
        do {
            try {
                myURLConnection = (HttpURLConnection) myURL.openConnection();
                if (myURLConnection instanceof HttpsURLConnection) {
                    try {
                        SSLSocketFactory socketFactory = sslcontext.getSocketFactory();
                        ((HttpsURLConnection) myURLConnection).setSSLSocketFactory(socketFactory);
                    }
                    catch (Exception e)
                    {
                    }
                }
                myURLConnection.setRequestProperty("Accept-Encoding", "identity");
                myURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                myURLConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");

                // Timeouts grow with repeated failures
                maxConnectTimeout = 1000;
			    // The connect timeout is 1000*n+1500 ms while n (earlier connect failures) is at
			    // most 1, and 2000*n+1500 after that, giving 1500, 2500, 5500 and 7500 ms.
			    if (connectTimeout>1) { maxConnectTimeout=2000; }
                myURLConnection.setConnectTimeout(maxConnectTimeout*connectTimeout+1500);
				maxReadTimeout = 3000;
			    // The read timeout follows the same pattern, giving 15000, 18000, 25000 and 30000
			    // ms for 0 to 3 earlier failures.
			    if (readTimeout>1) { maxReadTimeout=5000; }
			    myURLConnection.setReadTimeout(maxReadTimeout*readTimeout+15000);

                myURLConnection.setDoOutput(true);
                myURLConnection.setDoInput(true);
                myURLConnection.setUseCaches(false);
                myURLConnection.setRequestMethod("GET");
                myURLConnection.connect();

                String sourceDomain = myURL.getHost();
				if (sourceDomain.equals(myURLConnection.getURL().getHost())) {
				}

				int responseCode = myURLConnection.getResponseCode();

				// Any other status leaves response null and sets no delay, so the next attempt
				// starts at once.
				if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = myURLConnection.getInputStream();
                    JSONTokener tokener = new JSONTokener(readStream(inputStream));
                    response = new JSONObject(tokener);
                }
            } catch (SSLException e) {
                // A TLS failure lengthens only the connect timeout before the retry.
                connectTimeout++;
                delayNow = true;
            } catch (SocketTimeoutException e) {
                // A timeout lengthens both the connect and read timeouts before the retry.
                connectTimeout++;
                readTimeout++;
                delayNow = true;
            } catch (EOFException e) {
                // Only delay on retries
                if (errorCount > 0) {
                    delayNow =true;
                }
            } catch (JSONException e) {
                // An unparsable body is not retried; this non-null object with result -1 ends the
                // loop.
                response = new JSONObject();
                try {
                    response.put("result", -1);
                } catch (Exception e2) {
                }
            } catch (Exception e) {
                // Any other failure, such as an I/O error, is handled like a timeout.
                connectTimeout++;
                readTimeout++;
                delayNow = true;
            } finally {
                // Each attempt releases its stream and connection before any sleep, so no socket
                // is held while waiting.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                }
                if (myURLConnection != null) {
                    myURLConnection.disconnect();
                }
            }

            if (delayNow) {
                try {
                    // An interrupt cuts the sleep short but is swallowed, and the loop carries on.
                    Thread.sleep(randomDelay);
                }
                catch (InterruptedException e) {}
                // Doubling gives, for example, 2500, 5000 and 10000 ms for successive delayed
                // attempts.
                randomDelay = randomDelay*2;
                delayNow = false;
            }
            errorCount++;

            // After five attempts without a response, the method returns null.
            if ((response!= null) || (errorCount >= 5)) {
                break;
            }
        }
        while (true);
        return response;
    }


    /**
     * Reads in 2048-byte chunks until end of stream, then decodes all bytes with the platform
     * default charset; an empty stream gives an empty string. The stream is not closed here,
     * because callServer closes it in its finally block.
     */
    private static String readStream(InputStream is) throws IOException {
        int bufferSize = 2048;
        byte[] tempBuffer = new byte[bufferSize];

        ByteArrayOutputStream bytesRead = new ByteArrayOutputStream(4096);

        while (true) {
            int numberRead = is.read(tempBuffer);
            if (numberRead == -1)
                break;

            bytesRead.write(tempBuffer, 0, numberRead);
        }

        return bytesRead.toString();
    }
	
}
