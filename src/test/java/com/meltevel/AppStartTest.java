package com.meltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.meltevel.model.data.TenetApplication;
import com.meltevel.model.data.TenetPhysicianService;
import com.meltevel.model.pojo.MenuItem;
import com.meltevel.utils.SharedPreferenceImpl;
import com.sun.net.httpserver.HttpServer;
import com.thc.hahnemann.R;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CmsServer;
import stubs.PhysicianServer;
import stubs.SdkServer;
import testsupport.Host;

/** The start from the splash screen: CMS content and its update, the reference lists, the home screen's menus. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private CmsServer cms;

	@Before
	public void setUp() throws Exception {
		// The stub servers start before the fresh process, so the first start already talks to
		// them.
		cms = CmsServer.start();
		PhysicianServer.start();
		SdkServer.start();
		// Every test starts from a new process.
		Host.newProcess();
	}

	static List<String> names(TenetHomeScreenActivity home, int list) {
		ListView view = (ListView) home.findViewById(list);
		List<String> names = new ArrayList<String>();
		// Names are collected in adapter order, so the assertions check menu order too.
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			names.add(((MenuItem) view.getAdapter().getItem(i)).getItemName());
		}
		return names;
	}

	private String lastCheckedVersion() {
		// The version sent by the most recent update check; it throws if no check was recorded.
		return cms.checks.get(cms.checks.size() - 1).get("version");
	}

	@Test
	public void firstStartTakesTheNewerCmsContentAndShowsItsMenus() throws Exception {
		TenetHomeScreenActivity home = Host.start();
		// the bundled content (version 1) asked about; the server's version 2 replaced it
		assertEquals("1", lastCheckedVersion());
		assertEquals(Arrays.asList("Menu", "Find a Physician", "ER Check-In", "Social"), names(home, R.id.homeLeftMenuLv));
		assertEquals(Arrays.asList("My Health Record", "Hospital News", "Classes & Events"), names(home, R.id.homeRightMenuLv));
		assertEquals(Arrays.asList("Find a Physician", "ER Check-In", "Social", "Symptom Checker", "Hospital News", "Classes & Events"), names(home, R.id.hamburgerMenuLv));
		File files = home.getFilesDir();
		assertTrue(new File(files, "Content/classesandevents.png").isFile());
		// After unpacking, both the downloaded archive and its folder must be gone.
		assertFalse(new File(files, "NewContents.zip").exists());
		assertFalse(new File(files, "NewContents").exists());
		// the four reference lists, from the bundled PhysiciansData.zip
		TenetPhysicianService physicians = ((TenetApplication) home.getApplication()).getPhysicianService();
		assertFalse(physicians.getInsurance().isEmpty() || physicians.getLanguage().isEmpty()
				|| physicians.getSpeciality().isEmpty() || physicians.getInterest().isEmpty());
	}

	@Test
	public void currentContentIsKeptAndAnUnreachableCmsStillOpensHome() throws Exception {
		Host.start();
		// Archive downloads counted before the restart; an equal count afterwards means nothing
		// new was fetched.
		int zips = zipRequests();
		// the next start asks with the version it now holds and downloads nothing
		Host.newProcess();
		TenetHomeScreenActivity home = Host.start();
		assertEquals("2", lastCheckedVersion());
		assertEquals(zips, zipRequests());
		assertTrue(names(home, R.id.homeRightMenuLv).contains("Classes & Events"));

		// with the CMS down the start goes on with the content it has
		String url = System.getProperty("tenet.cms.url");
		// A local port where nothing is expected to listen, so the update check fails fast.
		System.setProperty("tenet.cms.url", "http://127.0.0.1:9");
		try {
			Host.newProcess();
			home = Host.start();
		} finally {
			// Restored in finally so the later steps and tests point at the stub again.
			System.setProperty("tenet.cms.url", url);
		}
		assertEquals(Arrays.asList("My Health Record", "Hospital News", "Classes & Events"), names(home, R.id.homeRightMenuLv));
	}

	@Test
	public void anUpdateThatDoesNotUnzipLeavesTheContentAndDataInPlace() throws Exception {
		Host.start();
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// the update check offers a download that is no zip archive
		restartAgainst("tenet.cms.url", answering(200, "{\"zipPath\":\"http://127.0.0.1:PORT/NewContents.zip\"}"));
		assertTrue(new File(files, "Content/classesandevents.png").isFile());
		assertTrue(new File(files, "PhysiciansData").isDirectory());
	}

	@Test
	public void referenceListsThatFailToReloadAreAskedForAgainOnTheNextStart() throws Exception {
		Host.start();
		// Eight days back, in the dd-MM-yyyy form the app stores, so the lists count as stale.
		long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
		SharedPreferenceImpl.writeString(RuntimeEnvironment.getApplication(), "dataloaderdate",
				new SimpleDateFormat("dd-MM-yyyy").format(new Date(eightDaysAgo)));
		// the stale lists are asked for while the service answers each with a fault
		restartAgainst("tenet.physician.url", answering(500, "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\"><s:Body>"
				+ "<s:Fault><s:Reason><s:Text>unavailable</s:Text></s:Reason></s:Fault></s:Body></s:Envelope>"));
		// This start runs against the restored physician stub, so the lists are asked for again
		// and must load.
		Host.newProcess();
		TenetPhysicianService physicians = ((TenetApplication) Host.start().getApplication()).getPhysicianService();
		assertFalse(physicians.getInsurance().isEmpty() || physicians.getLanguage().isEmpty()
				|| physicians.getSpeciality().isEmpty() || physicians.getInterest().isEmpty());
	}

	/** Starts the app anew with the setting pointed at the server, then points it back and stops the server. */
	private static void restartAgainst(String setting, HttpServer server) throws Exception {
		String url = System.getProperty(setting);
		// Only this one setting is redirected; the other stubs stay in use.
		System.setProperty(setting, "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			Host.newProcess();
			Host.start();
		} finally {
			System.setProperty(setting, url);
			// stop(0) shuts the server down without waiting for open exchanges.
			server.stop(0);
		}
	}

	/** A local server that answers every request with the status and body ("PORT" in the body becomes its port). */
	private static HttpServer answering(final int status, final String body) throws IOException {
		// Port 0 lets the system pick a free port; getAddress reports it.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The port is filled in per request from the address the request came in on.
			byte[] bytes = body.replace("PORT", String.valueOf(ex.getLocalAddress().getPort())).getBytes("UTF-8");
			// The exact length must be given: 0 would make the server send a chunked body.
			ex.sendResponseHeaders(status, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		return server;
	}

	private int zipRequests() {
		int n = 0;
		// The list is locked while being read, so a request recorded at the same moment cannot
		// break the loop.
		synchronized (cms.requests) {
			for (String path : cms.requests) {
				n += path.endsWith(".zip") ? 1 : 0;
			}
		}
		return n;
	}
}
