package testsupport;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's geocoder for tests: Robolectric's own answers only a Geocoder that the test holds, while the app makes
 * its own. Every Geocoder answers with the addresses set here (none by default).
 */
@Implements(Geocoder.class)
public class ShadowAddressGeocoder {
	private static List<Address> addresses = new ArrayList<Address>();

	public static void setAddresses(List<Address> list) {
		// The caller's list is kept, not copied, so later changes to it show in every answer.
		addresses = list;
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		// Gives at most maxResults: 3 addresses with maxResults 1 give the first only. A negative
		// maxResults throws.
		return new ArrayList<Address>(addresses.subList(0, Math.min(maxResults, addresses.size())));
	}

	/**
	 * Robolectric calls this between tests, so one test's addresses do not reach the next.
	 */
	@Resetter
	public static void reset() {
		addresses = new ArrayList<Address>();
	}
}
