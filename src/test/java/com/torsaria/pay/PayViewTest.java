/*
 * Drives the pay screen through connect.pay() and checks which pay-type rows its list shows and
 * what tapping a row does. Robolectric does not launch started activities, so each test builds
 * PayView from the intent that pay() left on the host activity. Rows are read from the adapter of
 * the view with resource name "pay_list". A tap builds the row's view through that adapter, clicks
 * inside it and then idles the main looper so that work posted by the click runs before the test
 * asserts.
 */
package com.torsaria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PayViewTest extends PayTestBase {
	/** pay() as the host calls it, then the screen it started. */
	PayView open(String order, float amount) {
		connect.pay(activity, order, "desc", amount, "Gold coins", "", "", listener);
		return Robolectric.buildActivity(PayView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	/**
	 * Gives the adapter's items in order, or an empty list when the list has no adapter yet.
	 */
	static List<Object> rows(PayView view) {
		ListAdapter adapter = ((ListView) view.findViewById(id(view, "pay_list"))).getAdapter();
		List<Object> rows = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(adapter.getItem(i));
		return rows;
	}

	static void tap(PayView view, Object label) {
		ListView list = (ListView) view.findViewById(id(view, "pay_list"));
		// The row is built from the adapter at the label's position, and the click goes to the
		// first child of the row's first child, so the row layout must nest ViewGroups that way or
		// the casts fail.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(rows(view).indexOf(label), null, list);
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getIdentifier returns 0 when no id has that name.
	 */
	static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	@Test
	public void payOpensScreenWithServerPayTypes() {
		PayView view = open("ORDER1", 12.5f);
		// The amount is shown with two decimals, so 12.5 becomes "￥12.50".
		assertEquals("￥12.50", ((android.widget.TextView) view.findViewById(id(view, "pay_amount"))).getText().toString());
		// server "2,8,6,3,1,4,5": 6 goes under 500, 8 without WeChat installed
		assertEquals("[支付宝, 充值卡, 银联, 财付通, 余额钱包]", rows(view).toString());
	}

	@Test
	public void openingTheScreenKeepsAStoredRecordItCannotRead() throws Exception {
		// The directory name is appended directly to the storage path, with no separator. The file
		// holds five bytes that are not a readable record, and the test checks that opening the
		// screen leaves them as they were.
		File record = new File(Environment.getExternalStorageDirectory() + "3mcl4CFZsTbJI5Jn5JJU_A==", "pay_user1");
		record.getParentFile().mkdirs();
		Files.writeString(record.toPath(), "abcde");
		// External storage is reported as mounted so the screen can reach it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open("ORDER1", 12.5f);
		assertEquals("abcde", Files.readString(record.toPath()));
	}

	@Test
	public void weChatRowOnlyWhenInstalledAndBankRowNotUnderOneCent() {
		PayConnect.payTypes = "1,8,5";
		// With types "1,8,5", an amount of 0 and WeChat not installed, both 1 and 8 drop out and
		// only the wallet row is left. With an amount of 2 and the com.tencent.mm package
		// installed, all three rows show.
		assertEquals("[余额钱包]", rows(open("ORDER1", 0f)).toString());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(weChat);
		assertEquals("[银联, 微信支付, 余额钱包]", rows(open("ORDER1", 2f)).toString());
	}

	@Test
	public void walletRowWithZeroAmountShowsError() {
		PayConnect.payTypes = "2,5";
		tap(open("ORDER1", 0f), "余额钱包");
		assertEquals("订单金额错误！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyOrderNumberShowsTimeoutDialog() {
		PayConnect.payTypes = "2,5";
		// An empty order number is refused when the Alipay row is tapped.
		tap(open("", 12.5f), "支付宝");
		assertEquals("订单已超时，请返回重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void walletRowOpensWalletPage() {
		PayConnect.payTypes = "2,5";
		PayView view = open("ORDER1", 12.5f);
		tap(view, "余额钱包");
		// The wallet page is expected as a fragment tagged "df", and its dialog must show the
		// wallet-pay label exactly once.
		assertTrue(view.getFragmentManager().findFragmentByTag("df") != null);
		ArrayList<android.view.View> found = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "余额支付",
				android.view.View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}
}
