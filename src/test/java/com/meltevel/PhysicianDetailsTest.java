/*
 * Drives the app from the splash screen through a basic search by last name to the chosen
 * physician's details screen, then checks what that screen shows once its details request to the
 * stub physician server returns. Each test resets the SDK and the local servers through
 * PhysicianSearchTest.startServers and reuses that class's static helpers. As a result, the
 * details screen is built only from the intent the results screen actually started, and its
 * request can be read from the shared call log.
 */
package com.meltevel;

import static com.meltevel.PhysicianSearchTest.basicSearch;
import static com.meltevel.PhysicianSearchTest.click;
import static com.meltevel.PhysicianSearchTest.open;
import static com.meltevel.PhysicianSearchTest.search;
import static com.meltevel.PhysicianSearchTest.server;
import static com.meltevel.PhysicianSearchTest.started;
import static com.meltevel.PhysicianSearchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.thc.hahnemann.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

/** The chosen physician's screen, opened from a search's results, filled by GetPhysicianDetails from stubs.PhysicianServer. */
@RunWith(RobolectricTestRunner.class)
public class PhysicianDetailsTest {

	@Before
	public void servers() throws Exception {
		// Shares the search tests' setup so the static server field that those helpers read points
		// at this run's stub, with an empty call log.
		PhysicianSearchTest.startServers();
	}

	@Test
	public void detailsShowTheServicesSectionsAndOpenWebsiteBookingAndCall() throws Exception {
		final TenetChosenResultActivity details = detailsOf("Reyes");
		final ListView sections = details.findViewById(R.id.detailsList);
		// The details arrive asynchronously; waiting for all seven section rows and at least one
		// laid-out child means both data and layout are ready before rows are read.
		assertTrue(Wait.until(() -> sections.getAdapter().getCount() == 7 && sections.getChildCount() > 0, 20000));
		// The last logged call must be the details request, carrying the id and location of the
		// row tapped in the results.
		assertEquals("{operation=GetPhysicianDetails, locationCode=HUH, id=1001, idExtension=0}",
				server.calls.get(server.calls.size() - 1).toString());

		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			// Rows are built fresh through the adapter instead of read from the list's children,
			// so sections that are not laid out are covered too.
			View row = sections.getAdapter().getView(i, null, sections);
			shown.add(((android.widget.TextView) row.findViewById(R.id.header)).getText() + ": "
					+ ((android.widget.TextView) row.findViewById(R.id.list)).getText().toString().trim().replaceAll("\\s*\\n\\s*", " | "));
		}
		assertEquals("[EDUCATION: Temple University School of Medicine | Hahnemann University Hospital, Internal Medicine, "
				+ "SPECIALTY: CARDIOLOGY, PRACTICES: Center City Cardiology Associates, AFFILIATIONS: HAHNEMANN UNIVERSITY HOSPITAL, "
				+ "INSURANCES ACCEPTED: AETNA | BLUE CROSS BLUE SHIELD | MEDICARE, INTERESTS: WOMEN'S HEALTH, "
				+ "LANGUAGES: ENGLISH | SPANISH]", shown.toString());
		assertEquals("DR. ANNA M REYES, MD", text(details, R.id.physicianNameTv));
		// The expected years are derived from the current year: a run in year Y expects Y minus
		// 2012 before the label.
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 2012) + " YEARS IN PRACTISE", text(details, R.id.physicianYears));
		assertEquals("Suite 300, 230 N Broad St", text(details, R.id.address1Tv));

		click(details, R.id.websiteUrlTv);
		// started drains the shared start queue up to the first match, so each of the three taps
		// is matched in turn.
		Intent web = started(details, TenetWebActivity.class.getName());
		assertEquals("https://www.example.org/physicians/1001", web.getStringExtra("WebSiteUrl"));
		click(details, R.id.book_app);
		web = started(details, TenetWebActivity.class.getName());
		assertEquals("https://www.example.org/book?physician=1001", web.getStringExtra("isBookAppointmentUrl"));
		click(details, R.id.physicianPhoneTv);
		assertEquals("tel:2155550101", started(details, Intent.ACTION_DIAL).getDataString());
	}

	/** Novak's record gives no year in practice: the details still load, without the years line. */
	@Test
	public void detailsOfARecordWithoutAYearInPractice() throws Exception {
		final TenetChosenResultActivity details = detailsOf("Novak");
		final ListView sections = details.findViewById(R.id.detailsList);
		assertTrue(Wait.until(() -> sections.getAdapter().getCount() == 7, 20000));
		// A record without a practice year hides the years line entirely, rather than showing it
		// empty.
		assertEquals(View.GONE, details.findViewById(R.id.physicianYears).getVisibility());
		assertEquals("Floor 2, 255 S 17th St", text(details, R.id.address1Tv));
	}

	/** The details screen of the physician whose last name a basic search gives first. */
	private static TenetChosenResultActivity detailsOf(String lastName) throws Exception {
		// Each call runs the full splash and home path, so every details screen starts from a
		// freshly launched app.
		TenetBasicPhysicainSearchActivity basic = basicSearch();
		((EditText) basic.findViewById(R.id.lastnameEt)).setText(lastName);
		TenetPhysicianSearchResultsActivity results = search(basic, R.id.btnsearch);
		((ExpandableListView) results.findViewById(R.id.physicians_list)).performItemClick(null, 1, 0);
		return open(started(results, TenetChosenResultActivity.class.getName()));
	}
}
