package com.solnezo.ui.stores;

import com.solnezo.data.AppDatabase;
import com.solnezo.data.dataTypes.StoreItem;

import org.robolectric.RuntimeEnvironment;

/** Stores for the tests, written into the app's database through its DAO. */
final class StoreData {

	static final StoreItem NORREBRO = store(1, "XL-BYG Nørrebro", "byg", "Nørrebrogade 10", "2200", "København N", "55.69", "12.55");
	static final StoreItem VALBY = store(2, "XL-BYG Valby", "proff", "Gammel Køge Landevej 5", "2500", "Valby", "55.66", "12.50");
	static final StoreItem AARHUS = store(3, "XL-BYG Aarhus", "proffbyg", "Randersvej 100", "8200", "Aarhus N", "56.17", "10.20");

	static StoreItem store(int id, String name, String type, String address, String zip, String city, String lat, String lon) {
		StoreItem s = new StoreItem();
		s.setId(id);
		s.setName(name);
		s.setType(type);
		s.setAddress(address);
		s.setZip(zip);
		s.setCity(city);
		s.setLatitude(lat);
		s.setLongitude(lon);
		s.setEmail("butik" + id + "@example.dk");
		s.setPhone("7010" + id);
		return s;
	}

	/** Sets the byg_ hours, Monday to Sunday. */
	static StoreItem byg(StoreItem s, String mo, String tu, String we, String th, String fr, String sa, String su) {
		s.setByg_mo(mo); s.setByg_tu(tu); s.setByg_we(we); s.setByg_th(th); s.setByg_fr(fr); s.setByg_sa(sa); s.setByg_su(su);
		return s;
	}

	static void insert(StoreItem... stores) throws Exception {
		AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
		for (StoreItem s : stores) {
			db.getStoreDao().createOrUpdate(s);
		}
		db.close();
	}
}
