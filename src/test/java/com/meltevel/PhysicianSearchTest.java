/*
 * Exercises the physician search end to end against local stub servers: reference lists loaded at
 * splash, the basic and advanced screens with their picker and number-picker dialogs, validation,
 * zip lookup from a location fix, and the grouped results. The static helpers are shared with the
 * details tests. startServers resets state and stores the stub in server, whose calls log lets
 * each test check the exact request sent. Screens are chained by taking the intent a screen
 * started from Robolectric's queue with started, then building that activity with open. Picker
 * results are handed back to the caller with receiveResult.
 */
package com.meltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.meltevel.locations.TenetLocationManager;
import com.meltevel.model.data.TenetApplication;
import com.meltevel.model.data.TenetPhysicianService;
import com.meltevel.model.pojo.Data;
import com.meltevel.model.pojo.MenuItem;
import com.meltevel.model.pojo.Physician;
import com.meltevel.utils.SharedPreferenceImpl;
import com.thc.hahnemann.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import stubs.CmsServer;
import stubs.PhysicianServer;
import stubs.SdkServer;
import testsupport.SdkReset;
import testsupport.ShadowAddressGeocoder;
import testsupport.Wait;

/** Physician search from the home screen against stubs.PhysicianServer: reference data, basic and advanced search, picker, results. */
@RunWith(RobolectricTestRunner.class)
public class PhysicianSearchTest {
	/**
	 * Set by startServers before each test; static so the helpers and the details tests read the
	 * same stub and call log.
	 */
	static PhysicianServer server;

	@Before
	public void servers() throws Exception {
		startServers();
	}

	/** A fresh SDK state, the three local servers, and a device that can dial. */
	static void startServers() throws Exception {
		// The SDK state is reset before the servers start, so each test begins as a fresh process.
		SdkReset.newProcess();
		SdkServer.start();
		CmsServer.start();
		server = PhysicianServer.start();
		// Clearing the log lets checks such as server.calls.isEmpty() see only this test's
		// requests.
		server.calls.clear();
		// Marks the device as having telephony, so the call buttons tested below lead to a dial
		// intent.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
	}

	static TenetPhysicianService service() {
		return ((TenetApplication) RuntimeEnvironment.getApplication()).getPhysicianService();
	}

	/** Launches the splash as the launcher does and returns the intent it hands to the home screen. */
	static Intent splash() throws Exception {
		final Activity splash = Robolectric.buildActivity(TenetSplashActivity.class).setup().get();
		// The splash finishes itself after starting the home screen, so isFinishing marks the
		// hand-off; the wait allows up to 20 seconds.
		assertTrue(Wait.until(() -> splash.isFinishing(), 20000));
		return started(splash, TenetHomeScreenActivity.class.getName());
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		// The class comes from the intent's component, so only explicit intents can be opened; a
		// dial intent has no component and would fail here.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Splash, home screen, then the "findaphysician" menu item: the basic search screen. */
	static TenetBasicPhysicainSearchActivity basicSearch() throws Exception {
		Activity home = open(splash());
		ListView menu = home.findViewById(R.id.homeLeftMenuLv);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// Matches the menu item by its key, not by the label the user sees.
			if ("findaphysician".equals(((MenuItem) menu.getAdapter().getItem(i)).getItemKey())) {
				menu.performItemClick(null, i, i);
			}
		}
		return open(started(home, TenetBasicPhysicainSearchActivity.class.getName()));
	}

	/** The next screen asked for whose class or action is the given one (Robolectric records all screens' starts in one queue). */
	static Intent started(Activity from, final String classOrAction) throws Exception {
		final Intent[] found = new Intent[1];
		Wait.until(() -> {
			// Intents taken off the queue that do not match are dropped for good, so callers must
			// ask for screens in the order those screens are started.
			for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
				// An intent matches on its action or on its explicit component's class name; the
				// null check keeps implicit intents from failing the class-name test.
				if (classOrAction.equals(i.getAction()) || i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		}, 20000);
		// The wait's own result is ignored; this assertion reports the wanted class or action when
		// nothing matched within 20 seconds.
		assertNotNull(classOrAction, found[0]);
		return found[0];
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Answers the picker the screen opened: types the filter, taps the row showing the text, returns its result. */
	static void pick(Activity caller, String filter, String row) throws Exception {
		Intent request = started(caller, TenetSelectActivity.class.getName());
		final TenetSelectActivity select = open(request);
		final ListView list = select.findViewById(R.id.listView);
		// The picker fills its list asynchronously, so the filter is typed only once rows exist.
		assertTrue(Wait.until(() -> list.getAdapter().getCount() > 0, 5000));
		((EditText) select.findViewById(R.id.itemSearchEditText)).setText(filter);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are compared by their description after filtering; no match means no click, and
			// the finishing assertion below then fails.
			if (((Data) list.getAdapter().getItem(i)).getDesc().equals(row)) {
				list.performItemClick(null, i, i);
			}
		}
		// The picker must finish on the tap; because the two activities are built separately, its
		// result code and intent are delivered to the caller here.
		assertTrue(select.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	/** Picks the entry at the index in the NumberPicker dialog the screen just opened. */
	static void numberPicker(int index) {
		// The picker dialog is taken as the latest one shown, so it must be opened just before
		// this call. Index 1 gives "10 miles" on the radius picker and "Female" on the gender
		// picker, as the tests check.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.zipcodeRadiusPicker)).setValue(index);
		dialog.findViewById(R.id.saveBtn).performClick();
	}

	static String latestMessage() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Returns null when no dialog has been shown; otherwise the latest dialog is assumed to be
		// an AlertDialog.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Taps search and opens the results screen the search started. */
	static TenetPhysicianSearchResultsActivity search(final Activity screen, int button) throws Exception {
		click(screen, button);
		return open(started(screen, TenetPhysicianSearchResultsActivity.class.getName()));
	}

	/** Group names and the physicians' last names under each, as the results list shows them. */
	static List<String> groups(Activity results) {
		// Builds one string per group in adapter order, such as "GROUP: Last1 Last2".
		ExpandableListAdapter adapter = ((ExpandableListView) results.findViewById(R.id.physicians_list)).getExpandableListAdapter();
		List<String> out = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			StringBuilder s = new StringBuilder(adapter.getGroup(g) + ":");
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				s.append(' ').append(((Physician) adapter.getChild(g, c)).getLastName());
			}
			out.add(s.toString());
		}
		return out;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void referenceListsComeFromTheAssetThenTheServiceWhenStaleThenTheDatabase() throws Exception {
		splash();
		// The first splash fills the lists from the bundled asset: four specialities and no call
		// to the server.
		assertEquals(4, service().getSpeciality().size());
		assertTrue(server.calls.isEmpty());

		// A load date eight days back marks the data as stale; it is written as dd-MM-yyyy under
		// the loader's preference key.
		long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
		SharedPreferenceImpl.writeString(RuntimeEnvironment.getApplication(), "dataloaderdate",
				new SimpleDateFormat("dd-MM-yyyy").format(new Date(eightDaysAgo)));
		splash();
		// The stale date makes the splash fetch four lists, each for location HUH.
		assertEquals(4, server.calls.size());
		for (Map<String, String> call : server.calls) {
			assertEquals("HUH", call.get("locationCode"));
		}
		assertEquals(5, service().getSpeciality().size());
		assertEquals("ORTHOPEDICS", service().getSpeciality().get(4).getDesc());

		server.calls.clear();
		// Straight after the refresh the data counts as fresh, so this splash sends nothing.
		splash();
		assertTrue(server.calls.isEmpty());
		// A new service instance stands in for a restarted app; its four callbacks, one per list,
		// show the fetched lists were saved to and read back from the database.
		final TenetPhysicianService restarted = new TenetPhysicianService(RuntimeEnvironment.getApplication());
		final int[] done = { 0 };
		restarted.getReferenceDataFromDB(status -> done[0]++);
		assertTrue(Wait.until(() -> done[0] == 4, 5000));
		assertEquals("ORTHOPEDICS", restarted.getSpeciality().get(4).getDesc());
		assertEquals(5, restarted.getInsurance().size());

		// stale again but offline: the lists come from the unpacked files, the service is not asked
		SharedPreferenceImpl.writeString(RuntimeEnvironment.getApplication(), "dataloaderdate",
				new SimpleDateFormat("dd-MM-yyyy").format(new Date(eightDaysAgo)));
		// Clearing the active network leaves the device offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		splash();
		assertTrue(server.calls.isEmpty());
		// Four, not the five fetched, shows the offline splash did not use the database lists.
		assertEquals(4, service().getSpeciality().size());
	}

	@Test
	public void basicSearchBySpecialtyAndZipRadiusListsMatchingPhysiciansByHospital() throws Exception {
		TenetBasicPhysicainSearchActivity basic = basicSearch();
		click(basic, R.id.specialityLyt);
		pick(basic, "", "CARDIOLOGY");
		click(basic, R.id.locationLyt);
		// "ALL LOCATIONS" is sent as locationCode=ALL.
		pick(basic, "", "ALL LOCATIONS");
		((EditText) basic.findViewById(R.id.zipcodeEt)).setText("19102");
		click(basic, R.id.zipCodeRadiusTv);
		// Radius index 1 is 10 miles and is sent as zipCodeRadius=10.
		numberPicker(1);
		assertEquals("10 miles", text(basic, R.id.zipCodeRadiusTv));

		TenetPhysicianSearchResultsActivity results = search(basic, R.id.btnsearch);
		Map<String, String> call = server.calls.get(server.calls.size() - 1);
		// Only the criteria that were set are sent, with the speciality as its code rather than
		// its label.
		assertEquals("{operation=FindPhysicians, locationCode=ALL, zipCode=19102, zipCodeRadius=10, specialityCode=CAR}", call.toString());
		assertEquals("[HAHNEMANN UNIVERSITY HOSPITAL: Reyes Chen Lee, ST. CHRISTOPHER'S HOSPITAL: Rossi]", groups(results).toString());
		// The count covers physicians across all groups: 3 + 1 = 4.
		assertEquals("4 RESULTS", text(results, R.id.searchCountTv));

		// The call button of Rossi's row dials his number; tapping the row opens his details.
		ExpandableListView list = results.findViewById(R.id.physicians_list);
		// Child 0 of group 1 is the first row of the second group; its view is built through the
		// adapter and its call button tapped.
		list.getExpandableListAdapter().getChildView(1, 0, true, null, list).findViewById(R.id.physicianPhoneTv).performClick();
		assertEquals("tel:2155550109", started(results, Intent.ACTION_DIAL).getDataString());
		// Flat position 5: header 0, three children at 1 to 3, the second header at 4, then that
		// group's first child at 5, the same physician whose call button was tapped.
		list.performItemClick(null, 5, 0);
		Intent details = started(results, TenetChosenResultActivity.class.getName());
		// The intent carries an index into the service's physician list, not an id; -1 would mean
		// the extra is missing.
		assertEquals("Rossi", service().getPhysicians().get(details.getIntExtra("selectedPhysician", -1)).getLastName());
		assertEquals("ALL", details.getStringExtra("location"));
	}

	@Test
	public void advancedSearchByInsuranceAndGenderWithAClearedLanguage() throws Exception {
		TenetBasicPhysicainSearchActivity basic = basicSearch();
		click(basic, R.id.btnadvsearch);
		TenetAdvancedPhysicianSearchActivity advanced = open(started(basic, TenetAdvancedPhysicianSearchActivity.class.getName()));
		click(advanced, R.id.insuranceTv);
		// Typing "blue" narrows the picker before the row is tapped.
		pick(advanced, "blue", "BLUE CROSS BLUE SHIELD");
		click(advanced, R.id.genderTv);
		// Gender index 1 is Female and is sent as gender=F.
		numberPicker(1);
		assertEquals("Female", text(advanced, R.id.genderTv));
		click(advanced, R.id.languagesSpokenTv);
		pick(advanced, "", "SPANISH");
		assertEquals("SPANISH", text(advanced, R.id.languagesSpokenTv));
		// The arrow beside languages clears the chosen language, so the request has no language
		// parameter.
		click(advanced, R.id.languagesSpokenArrowIv);

		TenetPhysicianSearchResultsActivity results = search(advanced, R.id.search);
		// With no location chosen, the request uses location code HUH.
		assertEquals("{operation=FindPhysicians, locationCode=HUH, gender=F, insuranceAcceptedCode=BCB}",
				server.calls.get(server.calls.size() - 1).toString());
		assertEquals("[HAHNEMANN UNIVERSITY HOSPITAL: Reyes Carson Lee]", groups(results).toString());
		assertEquals("3 RESULTS", text(results, R.id.searchCountTv));
	}

	@Test
	public void pickerFiltersLiveAndReturnsTheIndexInTheFullList() throws Exception {
		TenetBasicPhysicainSearchActivity basic = basicSearch();
		click(basic, R.id.specialityLyt);
		Intent request = started(basic, TenetSelectActivity.class.getName());
		final TenetSelectActivity select = open(request);
		ListView list = select.findViewById(R.id.listView);
		// Unfiltered, the picker shows all four specialities.
		assertTrue(Wait.until(() -> list.getAdapter().getCount() == 4, 5000));
		((EditText) select.findViewById(R.id.itemSearchEditText)).setText("MATO");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("DERMATOLOGY", ((Data) list.getAdapter().getItem(0)).getDesc());
		list.performItemClick(null, 0, 0);
		// The result is the position in the full list (1), not in the filtered list (0), so the
		// caller can index its own copy.
		assertEquals(1, shadowOf(select).getResultIntent().getIntExtra("specialityname", -1));
		shadowOf(basic).receiveResult(request, Activity.RESULT_OK,
				shadowOf(select).getResultIntent());
		// The basic screen resolves the returned index back to its label.
		assertEquals("DERMATOLOGY", text(basic, R.id.specialityTv));
	}

	@Test
	public void basicSearchValidatesInOrderAndAnEmptyResultClearsTheCriteria() throws Exception {
		TenetBasicPhysicainSearchActivity basic = basicSearch();
		EditText zip = basic.findViewById(R.id.zipcodeEt);
		// With nothing filled in, the first check fires.
		click(basic, R.id.btnsearch);
		assertEquals(basic.getString(R.string.fill_fileds), latestMessage());
		// A zip code without a radius is the next error.
		zip.setText("19102");
		click(basic, R.id.btnsearch);
		assertEquals(basic.getString(R.string.enter_Radius), latestMessage());
		click(basic, R.id.zipCodeRadiusTv);
		// With a radius now set, a three-digit zip fails the format check.
		numberPicker(0);
		zip.setText("191");
		click(basic, R.id.btnsearch);
		assertEquals(basic.getString(R.string.enter_valid_zipcode), latestMessage());
		// Emptying the zip while the radius is still set asks for a zip code.
		zip.setText("");
		click(basic, R.id.btnsearch);
		assertEquals(basic.getString(R.string.enter_zipcode), latestMessage());
		// No failed validation reached the server.
		assertTrue(server.calls.isEmpty());

		click(basic, R.id.zipCodeArrowIv);
		((EditText) basic.findViewById(R.id.lastnameEt)).setText("Nobody");
		// A last name with no match reaches the server and returns nothing; confirming the no-data
		// dialog clears the typed name.
		click(basic, R.id.btnsearch);
		assertTrue(Wait.until(() -> basic.getString(R.string.no_data_found).equals(latestMessage()), 20000));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.idleFor(50);
		assertEquals("", text(basic, R.id.lastnameEt));
	}

	/** The zip code of the address the geocoder gives for a fix that comes only after the app asked for updates. */
	@Test
	public void zipCodeLookupAsksForLocationServicesThenWaitsForAFix() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// GPS off makes the lookup fall back to asking for a typed zip code.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		TenetBasicPhysicainSearchActivity basic = basicSearch();
		// Tapping the radius with an empty zip first offers to look the zip code up.
		click(basic, R.id.zipCodeRadiusTv);
		assertEquals(basic.getString(R.string.zipcode_confirmation), latestMessage());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.idleFor(50);
		assertEquals(basic.getString(R.string.zipcode_enter_msg), latestMessage());

		// With GPS on, accepting the offer starts a lookup, shown by a progress dialog.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		click(basic, R.id.zipCodeRadiusTv);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.idleFor(100);
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(basic.getString(R.string.getting_zipcode), shadowOf((AlertDialog) progress).getMessage().toString());
		assertTrue(progress.isShowing());
		Address address = new Address(Locale.US);
		address.setAddressLine(0, "1500 Market St, Philadelphia, PA 19102");
		address.setPostalCode("19102");
		// The geocoder's answer is set before the fix, so the address is ready when the fix
		// arrives.
		ShadowAddressGeocoder.setAddresses(Collections.singletonList(address));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9525);
		here.setLongitude(-75.1746);
		here.setTime(System.currentTimeMillis());
		// The fix arrives only after the app asked for updates, so the lookup must wait for it,
		// not read a last known location.
		locations.simulateLocation(here);
		assertTrue(Wait.until(() -> !progress.isShowing(), 5000));
		// The field is filled from the address's postal code.
		assertEquals("19102", text(basic, R.id.zipcodeEt));
	}

	@Test
	public void locationManagerAsksForAFixWhenBuilt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Building the manager alone, with no screen, must register a listener for location
		// updates.
		new TenetLocationManager(app, true);
		Wait.idleFor(50);
		assertFalse(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void resultsKeepOnlyTheChosenHospitalsGroup() throws Exception {
		TenetBasicPhysicainSearchActivity basic = basicSearch();
		click(basic, R.id.locationLyt);
		pick(basic, "", "ST. CHRISTOPHER'S HOSPITAL");
		((EditText) basic.findViewById(R.id.lastnameEt)).setText("Park");
		TenetPhysicianSearchResultsActivity results = search(basic, R.id.btnsearch);
		// The first physician is affiliated with two hospitals, yet only the chosen hospital's
		// group is shown.
		assertEquals(2, service().getPhysicians().get(0).getAffiliations().size());
		assertEquals("[ST. CHRISTOPHER'S HOSPITAL: Park]", groups(results).toString());
		// The count follows the filtered groups: one physician, one result.
		assertEquals("1 RESULTS", text(results, R.id.searchCountTv));
	}
}
