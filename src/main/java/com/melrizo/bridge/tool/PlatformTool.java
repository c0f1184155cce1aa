/*
 * The device, config and system calls that Lua makes through LuaMessage, on the game activity
 * that ActivityTool keeps. A value that can't be had comes back as "", 0 or false.
 */
package com.melrizo.bridge.tool;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.melrizo.bridge.message.JavaMessage;
import com.melrizo.bridge.parser.DomXmlParser;
import com.melrizo.bridge.tool.update.UpdateHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Properties;
import java.util.UUID;

import plugin.utils.GameSpUtils;

public class PlatformTool {
	private static final String TAG = "PlatformTool";

	/**
	 * Every call below goes through this. ActivityTool.init must have run first, or this returns
	 * null and the calls that use it fail.
	 */
	private static Context context() {
		return ActivityTool.getCocos2dxActivity();
	}

	/** An id made once for this install and kept in the preferences. */
	public static String GetDeviceUniqueSymbol() {
		// The empty default marks an id that doesn't exist yet, so only the first call on a fresh
		// install takes the branch below.
		String symbol = (String) GameSpUtils.get("device", context(), "unique_symbol", "");
		if (symbol.isEmpty()) {
			// The id is written under the same file and key it was read from, so later calls find
			// it rather than make a new one.
			symbol = UUID.randomUUID().toString();
			GameSpUtils.put("device", context(), "unique_symbol", symbol);
		}
		return symbol;
	}

	/** The first interface that is up, not loopback and has an IPv4 address, or null. */
	private static NetworkInterface firstInterface() {
		try {
			// Interfaces are tried in the order the system lists them, and the first match wins,
			// so GetDeviceIp and GetMacAddress describe the same interface.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isUp() && !ni.isLoopback() && ipv4(ni) != null) {
					return ni;
				}
			}
		} catch (SocketException e) {
			Log.e(TAG, "no network interfaces", e);
		}
		return null;
	}

	private static Inet4Address ipv4(NetworkInterface ni) {
		for (InetAddress address : Collections.list(ni.getInetAddresses())) {
			if (address instanceof Inet4Address) {
				return (Inet4Address) address;
			}
		}
		return null;
	}

	public static String GetDeviceIp() {
		NetworkInterface ni = firstInterface();
		// firstInterface only returns an interface that had an IPv4 address, so ipv4 runs again
		// here to get that address. When no interface is usable, the result is "".
		return ni == null ? "" : ipv4(ni).getHostAddress();
	}

	public static String GetMacAddress() {
		NetworkInterface ni = firstInterface();
		try {
			byte[] mac = ni == null ? null : ni.getHardwareAddress();
			// Both a missing interface and an interface without a hardware address give "".
			if (mac == null) {
				return "";
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				// Each byte becomes two lower-case hex digits, with a colon before every byte but
				// the first. For example, the bytes 0x02, 0x00 and 0xAB give 02:00:ab.
				sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (SocketException e) {
			return "";
		}
	}

	public static boolean GetIsEmulator() {
		// Returns true when any one build field matches an emulator pattern, for example a
		// HARDWARE value of ranchu.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
				|| Build.PRODUCT.startsWith("sdk");
	}

	public static String GetNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A missing or disconnected active network gives "NONE". Otherwise the result is the type
		// name the system reports, such as "WIFI".
		return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
	}

	public static String GetSdCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String GetElectricity() {
		BatteryManager bm = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
		return String.valueOf(bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
	}

	public static String GetMobileInfo() {
		JSONObject info = new JSONObject();
		try {
			info.put("brand", Build.BRAND).put("model", Build.MODEL).put("version", Build.VERSION.RELEASE);
		} catch (JSONException e) {
			Log.e(TAG, "mobile info", e);
		}
		return info.toString();
	}

	private static Bundle metaData() {
		try {
			Bundle metaData = context().getPackageManager().getApplicationInfo(context().getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Bundle.EMPTY takes the place of a missing meta-data block or package, so callers
			// never get null.
			return metaData == null ? Bundle.EMPTY : metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return Bundle.EMPTY;
		}
	}

	public static String GetMetaDataString(String name) {
		// get returns the value whatever its type, so an integer value of 5 comes back as "5".
		Object value = metaData().get(name);
		return value == null ? "" : value.toString();
	}

	public static int GetMetaDataInt(String name) {
		// Bundle.getInt answers 0 when the name is missing or its value isn't an int.
		return metaData().getInt(name);
	}

	public static String GetCommonDataByTagName(String tagName) {
		// The XML file is parsed again on every call.
		return new DomXmlParser("PluginConfig.xml").getTextByTagName(tagName);
	}

	public static String GetProValue(String key) {
		Properties properties = new Properties();
		// The file is read again on every call. If it can't be opened, the empty Properties makes
		// every key answer "".
		try (InputStream in = context().getAssets().open("config.properties")) {
			properties.load(in);
		} catch (IOException e) {
			Log.e(TAG, "cannot read config.properties", e);
		}
		return properties.getProperty(key, "");
	}

	public static String GetPaymentItems() {
		try (InputStream in = context().getAssets().open("payment_items.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "cannot read payment_items.json", e);
			return "";
		}
	}

	private static void view(String uri) {
		try {
			// The new-task flag lets the start work from any Context. When no app can open the
			// URI, the failure is only logged and never reaches the caller.
			context().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "nothing can open " + uri);
		}
	}

	public static void OpenUrl(String url) {
		view(url);
	}

	public static void copy(String text) {
		ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	public static void joinQQGroup(String key) {
		// The key is appended as given, without escaping, to the end of the fixed URI.
		view("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key);
	}

	public static void UpdateApk(String apkUrl) {
		// Returns at once, because the download runs on UpdateHandler's own thread.
		UpdateHandler.update(apkUrl);
	}

	public static void LuaLog(String msg) {
		Log.i("LuaLog", msg);
	}

	/** This channel has no chat filter: the message goes back to Lua as it came. */
	public static void ChatVerify(String msg) {
		JavaMessage.CallLuaGL("OnChatVerify", msg);
	}
}
