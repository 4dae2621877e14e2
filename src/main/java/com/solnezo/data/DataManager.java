/*
 * Keeps a local catalogue of stores, materials, types, openings and colours in step with a server,
 * and gives the app read and write access to that catalogue and to user data such as projects,
 * records, routes and VIP cards. A sync for one DataType first asks the server for its latest
 * revision and compares it with the revision stored in the app database. Only if the server's is
 * newer, or none is stored, does it download a delta built from the stored revision number. Each
 * delta maps numeric ids to objects, or to JSON null for deletion, and the new revision is saved
 * only after every entry has been applied. Most database and network errors are printed and turned
 * into null, empty lists or false; the VIP card lookup throws them instead.
 */
package com.solnezo.data;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.solnezo.data.dataTypes.Color;
import com.solnezo.data.dataTypes.Material;
import com.solnezo.data.dataTypes.Opening;
import com.solnezo.data.dataTypes.Project;
import com.solnezo.data.dataTypes.Record;
import com.solnezo.data.dataTypes.Revision;
import com.solnezo.data.dataTypes.Route;
import com.solnezo.data.dataTypes.StoreItem;
import com.solnezo.data.dataTypes.Type;
import com.solnezo.data.dataTypes.VipCard;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

/**
 * Uses two separate databases: mAppData for the server-fed catalogue and its revision rows, and
 * mUserData for data the user creates; no method here writes catalogue rows into mUserData or user
 * rows into mAppData.
 */
public class DataManager {
    private static final String TAG = DataManager.class.getSimpleName();

    //
    // server urls
    //

    private static final String URL_BASE = System.getProperty("solnezo.url.base", "https://cms.vendor.example/shop/");
    /**
     * Appended after the type and name parts in every sync URL, so URLs read base + type + name +
     * v1/ [+ delta/ + number].
     */
    private static final String URL_TAG_VERSION = "v1/";
    private static final String URL_TAG_DELTA = "delta/";

    //
    // keys to data
    //

    public static final String NAME_STORE = "store/";
    /**
     * Public path parts, each naming one data set on the server; the same strings are used to
     * build both the check and the download URLs.
     */
    public static final String NAME_MATERIAL = "material/";
    public static final String NAME_TYPE = "type/";
    public static final String NAME_OPENING = "opening/";
    public static final String NAME_COLOR = "color/";
    public static final String NAME_VIPCARD = "vipcard/";

    /**
     * Used as the primary key (name) of Revision rows in the app database, one row per data set,
     * rather than as preference keys.
     */
    private static final String PREF_DATA_STORES_REVISION = "data_stores_revision";
    private static final String PREF_DATA_MATERIALS_REVISION = "data_materials_revision";
    private static final String PREF_DATA_TYPE_REVISION = "data_type_revision";
    private static final String PREF_DATA_OPENING_REVISION = "data_opening_revision";
    private static final String PREF_DATA_COLOR_REVISION = "data_color_revision";

    /**
     * Path segment placed before every data set name when building sync URLs.
     */
    private static final String TYPE_DATA = "data/da/";

    //
    // json keys
    //

    private static final String JSON_KEY_REVISION = "revision";
    /**
     * Under this key the server sends an object whose keys are decimal ids and whose values are
     * entries or JSON null.
     */
    private static final String JSON_KEY_DATA = "data";


    /**
     * Holds catalogue rows and the Revision rows that record how far each data set has been
     * synced.
     */
    private final AppDatabase mAppData;
    /**
     * Holds projects, records, routes and VIP cards; nothing here downloads into it except the VIP
     * card lookup.
     */
    private final UserDatabase mUserData;
    private final Gson mGson;
    /**
     * Shared by every call to consumeResponse on this instance.
     */
    private final JsonParser mParser;
    private final Context mContext;

    /**
     * Each constant selects one URL name and one revision key in updatesAvailable, and one
     * download method in downloadUpdates.
     */
    public enum DataType {
        DataStores,
        DataMaterial,
        DataType,
        DataOpening,
        DataColor;
    }


    /**
     * Every instance builds its own database helpers and JSON tools; the context is also kept for
     * the device id lookup used by push registration.
     */
    public DataManager(Context context) {
        super();
        mContext = context;
        mAppData = new AppDatabase(context);
        mUserData = new UserDatabase(context);
        mGson = new Gson();
        mParser = new JsonParser();
    }

    //
    // URL download and update routines
    //

    private String getContentUrl(final String type, final String name, final String revisionId) {
        StringBuilder requestUrl = new StringBuilder(URL_BASE);
        requestUrl.append(type);
        requestUrl.append(name);
        requestUrl.append(URL_TAG_VERSION);

        // revisionId is the Revision row name. Example: with PREF_DATA_STORES_REVISION stored as 7
        // the URL is base + data/da/store/v1/delta/7, and with no stored row it stops at v1/ with
        // no delta part.
        Revision revision = getRevision(revisionId);
        if (revision != null) {
            requestUrl.append(URL_TAG_DELTA);
            requestUrl.append(revision.getNumber());
        }

        return requestUrl.toString();
    }

    /**
     * Revision rows are keyed by name, so createOrUpdate replaces the single row for this data
     * set. An SQLException is only printed, which leaves the old number in place so the next sync
     * asks for the same delta again.
     */
    private void updateRevision(final String name, final int number) {
        try {
            Revision revision = new Revision();
            revision.setName(name);
            revision.setNumber(number);
            mAppData.getRevisionDao().createOrUpdate(revision);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null both when no row exists and when the query fails. getContentUrl then omits the
     * delta part and updatesAvailable reports an update, so a failed read is treated like never
     * having synced.
     */
    private Revision getRevision(final String name) {
        Revision revision = null;

        try {
            revision = mAppData.getRevisionDao().queryForId(name);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return revision;
    }

    /**
     * Fetches the store delta and applies it entry by entry. Returns false only when
     * consumeResponse yields null (non-200 status or a body that is not a JSON object); parse,
     * number and database errors are thrown up to downloadUpdates.
     */
    private boolean downloadStores() throws SQLException, IOException, JsonSyntaxException {
        Log.i(TAG, "downloadStores");
        boolean success = false;
        String url = getContentUrl(TYPE_DATA, NAME_STORE, PREF_DATA_STORES_REVISION);
        JsonObject responceObj = consumeResponse(NetworkUtils.sendGetRequest(url));
        if (responceObj != null) {
            // A missing revision key makes getAsJsonPrimitive return null and this line throw
            // NullPointerException, before any row is touched.
            int newRevision = responceObj.getAsJsonPrimitive(JSON_KEY_REVISION).getAsInt();
            Log.i(TAG, "newRevision: " + newRevision);

            Set<Map.Entry<String, JsonElement>> data = responceObj.get(JSON_KEY_DATA).getAsJsonObject().entrySet();

            Dao<StoreItem, Integer> storeDao = mAppData.getStoreDao();
            // Keys are ids as decimal strings. For example, {"12": {...}, "13": null} upserts
            // store 12 and deletes store 13. A non-numeric key throws NumberFormatException and
            // ends the loop with earlier entries already written.
            for (Map.Entry<String, JsonElement> entry : data) {
                JsonElement value = entry.getValue();
                int id = Integer.parseInt(entry.getKey());
                if (value.isJsonNull()) {
                    storeDao.deleteById(id);
                } else {
                    StoreItem storeItem = mGson.fromJson(entry.getValue(), StoreItem.class);
                    // The id comes from the JSON key and overwrites whatever id Gson read from the
                    // entry body.
                    storeItem.setId(id);
                    storeDao.createOrUpdate(storeItem);
                }
            }

            // Runs only after every entry succeeded. A failure part way leaves the old revision,
            // so the next sync fetches the same delta, and replaying upserts and deletes by id
            // gives the same rows.
            updateRevision(PREF_DATA_STORES_REVISION, newRevision);

            success = true;
        }
        return success;
    }

    /**
     * Same flow as downloadStores, applied to Material rows under the materials revision key.
     */
    private boolean downloadMaterials() throws SQLException, IOException, JsonSyntaxException {
        Log.i(TAG, "downloadMaterials");
        boolean success = false;
        String url = getContentUrl(TYPE_DATA, NAME_MATERIAL, PREF_DATA_MATERIALS_REVISION);
        JsonObject responceObj = consumeResponse(NetworkUtils.sendGetRequest(url));
        if (responceObj != null) {
            int newRevision = responceObj.getAsJsonPrimitive(JSON_KEY_REVISION).getAsInt();
            Log.i(TAG, "newRevision: " + newRevision);

            Set<Map.Entry<String, JsonElement>> data = responceObj.get(JSON_KEY_DATA).getAsJsonObject().entrySet();

            Dao<Material, Integer> materialDao = mAppData.getMaterialDao();
            for (Map.Entry<String, JsonElement> entry : data) {
                JsonElement value = entry.getValue();
                int id = Integer.parseInt(entry.getKey());
                if (value.isJsonNull()) {
                    materialDao.deleteById(id);
                } else {
                    Material material = mGson.fromJson(entry.getValue(), Material.class);
                    material.setId(id);
                    materialDao.createOrUpdate(material);
                }
            }

            updateRevision(PREF_DATA_MATERIALS_REVISION, newRevision);

            success = true;
        }
        return success;
    }

    /**
     * Same flow as downloadStores for Type rows, with the whole data object also written to the
     * log.
     */
    private boolean downloadTypes() throws SQLException, IOException, JsonSyntaxException {
        Log.i(TAG, "downloadTypes");
        boolean success = false;
        String url = getContentUrl(TYPE_DATA, NAME_TYPE, PREF_DATA_TYPE_REVISION);
        JsonObject responceObj = consumeResponse(NetworkUtils.sendGetRequest(url));
        if (responceObj != null) {
            int newRevision = responceObj.getAsJsonPrimitive(JSON_KEY_REVISION).getAsInt();
            Log.i(TAG, "newRevision: " + newRevision);

            Set<Map.Entry<String, JsonElement>> data = responceObj.get(JSON_KEY_DATA).getAsJsonObject().entrySet();


            // Serialises the data object a second time, only for the log line below.
            String stringData = responceObj.get(JSON_KEY_DATA).getAsJsonObject().toString();
            Log.i(TAG, "TYPE_UPDATE_DATA " + stringData);


            Dao<Type, Integer> typeDao = mAppData.getTypeDao();
            for (Map.Entry<String, JsonElement> entry : data) {
                JsonElement value = entry.getValue();
                int id = Integer.parseInt(entry.getKey());
                if (value.isJsonNull()) {
                    typeDao.deleteById(id);
                } else {
                    Type type = mGson.fromJson(entry.getValue(), Type.class);
                    type.setId(id);
                    typeDao.createOrUpdate(type);
                }
            }

            updateRevision(PREF_DATA_TYPE_REVISION, newRevision);

            success = true;
        }
        return success;
    }

    /**
     * Same flow as downloadStores for Opening rows under the opening revision key.
     */
    private boolean downloadOpenings() throws SQLException, IOException, JsonSyntaxException {
        Log.i(TAG, "downloadOpenings");
        boolean success = false;
        String url = getContentUrl(TYPE_DATA, NAME_OPENING, PREF_DATA_OPENING_REVISION);
        JsonObject responceObj = consumeResponse(NetworkUtils.sendGetRequest(url));
        if (responceObj != null) {
            int newRevision = responceObj.getAsJsonPrimitive(JSON_KEY_REVISION).getAsInt();
            Log.i(TAG, "newRevision: " + newRevision);

            Set<Map.Entry<String, JsonElement>> data = responceObj.get(JSON_KEY_DATA).getAsJsonObject().entrySet();
            Dao<Opening, Integer> openingDao = mAppData.getOpeningDao();
            for (Map.Entry<String, JsonElement> entry : data) {
                JsonElement value = entry.getValue();
                int id = Integer.parseInt(entry.getKey());
                if (value.isJsonNull()) {
                    openingDao.deleteById(id);
                } else {
                    Opening opening = mGson.fromJson(entry.getValue(), Opening.class);
                    opening.setId(id);
                    openingDao.createOrUpdate(opening);
                }
            }

            updateRevision(PREF_DATA_OPENING_REVISION, newRevision);

            success = true;
        }
        return success;
    }

    /**
     * Same flow as downloadStores for Color rows under the color revision key.
     */
    private boolean downloadColors() throws SQLException, IOException, JsonSyntaxException {
        Log.i(TAG, "downloadColors");
        boolean success = false;
        String url = getContentUrl(TYPE_DATA, NAME_COLOR, PREF_DATA_COLOR_REVISION);
        JsonObject responceObj = consumeResponse(NetworkUtils.sendGetRequest(url));
        if (responceObj != null) {
            int newRevision = responceObj.getAsJsonPrimitive(JSON_KEY_REVISION).getAsInt();
            Log.i(TAG, "newRevision: " + newRevision);

            Set<Map.Entry<String, JsonElement>> data = responceObj.get(JSON_KEY_DATA).getAsJsonObject().entrySet();

            Dao<Color, Integer> colorDao = mAppData.getColorDao();
            for (Map.Entry<String, JsonElement> entry : data) {
                JsonElement value = entry.getValue();
                int id = Integer.parseInt(entry.getKey());
                if (value.isJsonNull()) {
                    colorDao.deleteById(id);
                } else {
                    Color color = mGson.fromJson(entry.getValue(), Color.class);
                    color.setId(id);
                    colorDao.createOrUpdate(color);
                }
            }

            updateRevision(PREF_DATA_COLOR_REVISION, newRevision);

            success = true;
        }
        return success;
    }

    /**
     * Asks the server for the current revision of one data set without applying entries. Unlike
     * getContentUrl, the URL always ends in delta/ with no number, whether or not a revision is
     * stored. Returns false on network or JSON errors and on non-200 or non-object responses, so
     * downloadUpdates then skips the download.
     */
    private boolean updatesAvailable(final DataType dataType) {
        boolean availeble = false;

        StringBuilder requestUrl = new StringBuilder(URL_BASE);
        Revision revision = null;
        switch (dataType) {
            case DataStores:
                requestUrl.append(TYPE_DATA);
                requestUrl.append(NAME_STORE);
                revision = getRevision(PREF_DATA_STORES_REVISION);
                break;
            case DataMaterial:
                requestUrl.append(TYPE_DATA);
                requestUrl.append(NAME_MATERIAL);
                revision = getRevision(PREF_DATA_MATERIALS_REVISION);
                break;
            case DataType:
                requestUrl.append(TYPE_DATA);
                requestUrl.append(NAME_TYPE);
                revision = getRevision(PREF_DATA_TYPE_REVISION);
                break;
            case DataOpening:
                requestUrl.append(TYPE_DATA);
                requestUrl.append(NAME_OPENING);
                revision = getRevision(PREF_DATA_OPENING_REVISION);
                break;
            case DataColor:
                requestUrl.append(TYPE_DATA);
                requestUrl.append(NAME_COLOR);
                revision = getRevision(PREF_DATA_COLOR_REVISION);
                break;
            default:
                // Only reached by a DataType constant that has no case above; it reports no
                // update.
                return availeble;
        }
        requestUrl.append(URL_TAG_VERSION);
        requestUrl.append(URL_TAG_DELTA);

        Log.i(TAG, "CONTENT " + requestUrl.toString());

        try {
            JsonObject responceObj = consumeResponse(NetworkUtils.sendGetRequest(requestUrl.toString()));
            if (responceObj != null) {
                int newRevision = responceObj.getAsJsonPrimitive(JSON_KEY_REVISION).getAsInt();
                // -1 is used only in the printout when nothing is stored; the decision below
                // checks revision directly.
                int clientRevision = -1;

                if(revision != null)
                {
                    clientRevision=revision.getNumber();
                }
                System.out.println("client revision "+clientRevision+" server revision "+newRevision);
                // Example: stored 5 and server 6 gives true; server 5 or 4 gives false; no stored
                // row gives true for any server number.
                if (revision == null || newRevision > revision.getNumber()) {
                    availeble = true;
                }
            }
        } catch (IOException e) {
            // A missing revision key in the response throws NullPointerException, which neither
            // catch handles, so it reaches the caller.
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "update available " + availeble);

        return availeble;
    }

    /**
     * Returns null for any status other than 200 and for a body whose root is not a JSON object,
     * such as an array; malformed JSON throws JsonSyntaxException. The entity is read fully into
     * one string before parsing.
     */
    private JsonObject consumeResponse(HttpResponse httpResponse) throws IOException, JsonSyntaxException {
        JsonObject result = null;
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            String responseStr = EntityUtils.toString(httpResponse.getEntity());
            JsonElement rootElement = mParser.parse(responseStr);
            if (rootElement != null && rootElement.isJsonObject()) {
                result = rootElement.getAsJsonObject();
            }
        }

        return result;
    }

    /**
     * Makes two requests per sync: the revision check, then the delta download. Every exception
     * from the download, including runtime ones such as NumberFormatException or
     * NullPointerException, is printed and swallowed. The boolean from the download methods is
     * discarded, so callers get no sign of success.
     */
    public void downloadUpdates(final DataType dataType) {
        if (updatesAvailable(dataType)) {
            try {
                switch (dataType) {
                    case DataStores:
                        downloadStores();
                        break;
                    case DataMaterial:
                        downloadMaterials();
                        break;
                    case DataType:
                        downloadTypes();
                        break;
                    case DataOpening:
                        downloadOpenings();
                        break;
                    case DataColor:
                        downloadColors();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //
    //register for push
    //

    private static final String PUSH_SUB_URL = "push/v1/register";
    private static final String DEVICE_ID = "deviceid";
    private static final String DEVICE_TOKEN = "devicetoken";
    private static final String MESSAGING_PLATFORM = "messaging_platform";
    private static final String MESSAGING_PLATFORM_ID = "c2dm";
    private static final String LANGUAGE = "language";
    private static final String TYPES = "types";

    /**
     * Uses the telephony device id when there is one and falls back to the android_id system
     * setting when it is null.
     */
    private String getDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String udid = telephonyManager.getDeviceId();
        if (udid == null) {
            udid = Settings.System.getString(mContext.getContentResolver(), "android_id");
        }

        return udid;
    }

    /**
     * Sends a PUT whose body has the device id, the given token, a fixed platform id, a fixed
     * language code and an empty types array. Returns true once the request returns without
     * IOException, including for a non-200 status, since consumeResponse then just gives null.
     * Returns false on IOException. A JsonSyntaxException from the response body is not caught and
     * reaches the caller.
     */
    public boolean RegisterForPush(String id) {
        boolean result = false;
        String url = URL_BASE + PUSH_SUB_URL;
        JsonObject obj = new JsonObject();
        obj.addProperty(DEVICE_ID, getDeviceId());
        obj.addProperty(DEVICE_TOKEN, id);
        obj.addProperty(MESSAGING_PLATFORM, MESSAGING_PLATFORM_ID);
        obj.addProperty(LANGUAGE, "da");
        JsonArray types = new JsonArray();
        obj.add(TYPES, types);
        String data = obj.toString();
        try {
            Log.i("", "registering for push, data: " + data);
            JsonObject responceObj = consumeResponse(NetworkUtils.sendPutRequest(url, data));
            Log.i("", "register done");
            result = true;
            if (responceObj != null) {
                Log.i("", "result from register: " + responceObj.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }




    //
    // data managent application
    //

    public List<StoreItem> getStroreList()
    {
        // Starts as an empty list so a failed query returns an empty list rather than null; every
        // list getter below does the same.
        List<StoreItem> storeItems  = new ArrayList<StoreItem>(0);
        try {
            storeItems = mAppData.getStoreDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return storeItems;
    }

    /**
     * Wraps the filter in % on both sides and matches name OR address, sorted by name ascending.
     * Example: "cafe" becomes "%cafe%". An empty filter becomes "%%" and matches every row with a
     * non-null name or address. A null filter becomes "%null%" through string concatenation.
     */
    public List<StoreItem> getFilterStroreList(final String filter){
        List<StoreItem> storeItems  = new ArrayList<StoreItem>(0);
        try {
            QueryBuilder<StoreItem, Integer> builder = mAppData.getStoreDao().queryBuilder();
            builder.where().like("name", "%"+filter+"%").or().like("address", "%"+filter+"%");
            builder.orderBy("name", true);

            storeItems = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return storeItems;
    }

    /**
     * Returns null when no store has this id or the query fails.
     */
    public StoreItem getStore(int id)
    {
        StoreItem retValue = null;
        try {
            retValue = mAppData.getStoreDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    /**
     * itemtype goes to LIKE with no added wildcards, so it must match the whole column value,
     * though any % or _ inside it still act as wildcards. Results are sorted by sortorder
     * ascending.
     */
    public List<Material> getMaterialsList(String itemtype)
    {
        List<Material> retValue  = new ArrayList<Material>(0);
        try {
            QueryBuilder<Material, Integer> builder = mAppData.getMaterialDao().queryBuilder();
            builder.where().like("itemtype", itemtype);
            builder.orderBy("sortorder", true);
            retValue = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public Material getMaterial(int id)
    {
        Material retValue = null;
        try {
            retValue = mAppData.getMaterialDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    /**
     * Same matching and sortorder ordering as getMaterialsList, applied to Type rows.
     */
    public List<Type> getTypeList(final String itemtype)
    {
        List<Type> retValue  = new ArrayList<Type>(0);
        try {
            QueryBuilder<Type, Integer> builder = mAppData.getTypeDao().queryBuilder();
            builder.where().like("itemtype", itemtype);
            builder.orderBy("sortorder", true);
            retValue = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public  Type getType(int id)
    {
        Type retValue = null;
        try {
            retValue = mAppData.getTypeDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    /**
     * Same itemtype LIKE match as getTypeList, but no order is applied, so row order is left to
     * the database.
     */
    public List<Opening> getOpeningList(final String itemtype)
    {
        List<Opening> retValue  = new ArrayList<Opening>(0);
        try {
            retValue = mAppData.getOpeningDao().queryBuilder().where().like("itemtype", itemtype).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public Opening getOpening(int id)
    {
        Opening retValue = null;
        try {
            retValue = mAppData.getOpeningDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    /**
     * Returns every color with no ordering applied.
     */
    public List<Color> getColorList()
    {
        List<Color> retValue  = new ArrayList<Color>(0);
        try {
            retValue = mAppData.getColorDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public Color getColor (int id)
    {
        Color retValue = null;
        try {
            retValue = mAppData.getColorDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }


    /*
     *
     *
     * routines for retriving data from user database
     *
     */

    public List<Project> getAllProjects() {
        List<Project> retValue = new ArrayList<Project>(0);
        try {
            retValue = mUserData.getProjectDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    /**
     * Exact match on the type column, unlike the LIKE matching used for catalogue item types.
     */
    public List<Project> getProjectsForType(int type) {
        List<Project> retValue = new ArrayList<Project>(0);
        try {
            retValue = mUserData.getProjectDao().queryBuilder().where().eq("type", type).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public Project getProject(int id) {
        Project retValue = null;
        try {
            retValue = mUserData.getProjectDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    /**
     * createOrUpdate inserts when no row with the project's id exists and updates that row
     * otherwise.
     */
    public void saveProject(Project project) {
        try {
            mUserData.getProjectDao().createOrUpdate(project);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the project and then every record whose projectId matches. These run as two separate
     * statements, so an SQLException in the second leaves the project already removed and its
     * records still stored.
     */
    public void deleteProject(int projectId) {
        try {
            mUserData.getProjectDao().deleteById(projectId);
            DeleteBuilder<Record, Integer> deleteQuery = mUserData.getRecordDao().deleteBuilder();
            deleteQuery.where().eq("projectId", projectId);
            mUserData.getRecordDao().delete(deleteQuery.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the fields of the passed object with the stored row's values, in place.
     */
    public void reloadProject(Project project) {
        try {
            mUserData.getProjectDao().refresh(project);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the records of one project, matched exactly on projectId, in no set order.
     */
    public List<Record> getRecords(Integer projectId) {
        List<Record> retValue = new ArrayList<Record>(0);
        try {
            retValue = mUserData.getRecordDao().queryBuilder().where().eq("projectId", projectId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public Record getRecord(int id) {
        Record retValue = null;
        try {
            retValue = mUserData.getRecordDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public void saveRecord(Record record) {
        try {
            mUserData.getRecordDao().createOrUpdate(record);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the passed record in place from its stored row.
     */
    public void reloadRecord(Record record) {
        try {
            mUserData.getRecordDao().refresh(record);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteRecord(int recordId) {
        try {
            mUserData.getRecordDao().deleteById(recordId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every stored route with no ordering applied.
     */
    public List<Route> getRouteList()
    {
        List<Route> retValue  = new ArrayList<Route>(0);
        try {
            retValue = mUserData.getRouteDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public Route getRoute(int id)
    {
        Route retValue = null;
        try {
            retValue = mUserData.getRouteDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    /**
     * Inserts or updates the route by its id.
     */
    public void saveRoute(Route route) {
        try {
            mUserData.getRouteDao().createOrUpdate(route);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteRoute(int routeId) {
        try {
            mUserData.getRouteDao().deleteById(routeId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Validates a card with a PUT to the server and caches the answer in the user database. Unlike
     * the other methods, this one lets network, JSON and database errors propagate to the caller.
     * It returns null when the status is not 200 or the body is not a JSON object.
     */
    public VipCard getVipCard(String customerNumber, String cardNumber) throws IOException, SQLException, JsonSyntaxException
    {
        VipCard vipcard = null;

        String url = URL_BASE  + "validateapi/da/vipcard/v1";
        JsonObject obj = new JsonObject();
        obj.addProperty("cardholder_customernumber",customerNumber );
        obj.addProperty("cardnumber",cardNumber );

        JsonObject response=consumeResponse(NetworkUtils.sendPutRequest(url, obj.toString()));
        if(response != null)
        {
            // The whole response object is mapped onto VipCard; its String id decides which stored
            // row createOrUpdate replaces.
            vipcard = mGson.fromJson(response.toString(), VipCard.class);

            Dao<VipCard, String> vipcardDao = mUserData.getVipCardDao();
            vipcardDao.createOrUpdate(vipcard);
        }
        return vipcard;
    }

    /**
     * Returns the first stored card, or null when none is stored or the query fails. No ordering
     * is applied, so when several cards are stored, which one comes first is left to the database.
     */
    public VipCard getVipCard()
    {
        VipCard vipcard = null;
        try {
            // The initial empty list is replaced by the query result; only the size check below
            // relies on the list being non-null.
            List<VipCard> list = new ArrayList<VipCard>(0);
            list = mUserData.getVipCardDao().queryForAll();
            if(list.size() > 0) {
                vipcard = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return vipcard;
    }
}
