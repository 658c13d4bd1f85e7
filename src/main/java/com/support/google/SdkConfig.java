/*
 * Holds one shared configuration for ads, promoted apps, payment, analytics, social links and
 * privacy settings, filled from JSON. init runs once: it derives two cache file names from the
 * package name and version code, picks a country group, and loads a config object whose "token"
 * must equal calcToken of its "data". If nothing is cached, it reads the text from
 * SdkCache.readSecureText and writes the group and config back to the cache. apply then copies
 * each section into public fields, and syncGroups later stores new group definitions and reports
 * whether a new sync is needed.
 */
package com.support.google;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkConfig {
    public String backHomeAd;
    String configFile;
    CountryGroup group;
    public int app_id;
    public Gdpr gdpr;
    public String statsUrl;
    public Payment payment;
    private JSONObject tempData;
    /**
     * Maps a type number to a list of app ids that index into app_info. initTypeLists creates
     * lists for types 1 to 6 only.
     */
    SparseArray<ArrayList<Integer>> typeIds;
    public MoreLink moreLink;
    public String data;
    private String groupFile;
    /**
     * Created eagerly with the class, so getInstance never returns null and never needs locking.
     */
    private static final SdkConfig instance = new SdkConfig();
    public String shareInfo;
    public int pubVer;
    public int apiVer;
    public Sns mSns;
    public String forbid_uids;
    public ArrayList<Integer> morelist;
    public ArrayList<Analyse> mAnalyse;
    public ConcurrentHashMap<String, AdGroup> bigAds;
    public ConcurrentHashMap<String, AdGroup> midAds;
    public ConcurrentHashMap<String, AdGroup> videos;
    public ConcurrentHashMap<String, NativeAd> nativeAds;
    public ArrayList<String> adDomains;
    public SparseArray<AppInfo> app_info;
    public ArrayList<Refer> refers;
    /**
     * Names of the upload targets seen in the config (ad platforms, analytics and social apis, the
     * payment channel), each registered with the value 0.
     */
    public static HashMap<String, Integer> uploadMap = new HashMap<>();

    public SdkConfig() {
        this.backHomeAd = null;
        this.typeIds = new SparseArray<>();
        this.morelist = new ArrayList<>();
        this.mAnalyse = new ArrayList<>();
        this.bigAds = new ConcurrentHashMap<>();
        this.midAds = new ConcurrentHashMap<>();
        this.videos = new ConcurrentHashMap<>();
        this.nativeAds = new ConcurrentHashMap<>();
        this.adDomains = new ArrayList<>();
        this.app_info = new SparseArray<>();
        this.refers = new ArrayList<>();
        // Runs in the constructor so that addId and getIds find a list for types 1 to 6 before any
        // config is parsed.
        initTypeLists();
    }

    public static SdkConfig getInstance() {
        return instance;
    }

    /**
     * Stores the synced group definitions and reports whether the selected group changed
     * or was not yet synced successfully.
     */
    public final boolean syncGroups(InputStream in) {
        // Stays false when SdkCache returns no text; any exception, such as malformed JSON, also
        // makes the method return false.
        boolean bol = false;
        String p = SdkCache.readText(in);
        try {
            SdkLog.log("SdkConfig#sync group " + p);
            if (p != null) {
                JSONObject data = new JSONObject(p);
                // The old version and name are read before selectGroup replaces this.group; when
                // init selected no group, they are -1 and null, so the new group counts as changed.
                int oldVersion = this.group == null ? -1 : this.group.version;
                String oldName = this.group == null ? null : this.group.name;
                selectGroup(data);
                // The new definitions are cached before the comparison, so the next init starts
                // from them even when this call returns false.
                SdkCache.cache().cache(this.groupFile, data.toString().getBytes(), false);
                // True when the version rose, the group name differs, or the version differs from
                // the stored SYNC_SUCCESS_VERSION (0 when absent). Example: old "eu" v3, new "eu"
                // v3, stored 2 gives true; with stored 3 it gives false.
                if (oldVersion < this.group.version || !this.group.name.equals(oldName) || this.group.version != SdkCache.cache().getInt("SYNC_SUCCESS_VERSION", 0)) {
                    bol = true;
                }
            }
            return bol;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Collects leaf values depth-first into one shared list. Arrays and objects are walked, their
     * keys are dropped, and any other value is added through toString. For {"a":[1,"x"],"b":true}
     * the list is "1", "x", "true".
     */
    private static ArrayList<String> flatten(Object arr, ArrayList<String> old) {
        // The recursive calls pass the same list back in, so every level appends to one result.
        ArrayList<String> list = old == null ? new ArrayList<String>() : old;
        if (arr instanceof JSONArray) {
            JSONArray jas = (JSONArray) arr;
            int len = jas.length();
            for (int i = 0; i < len; i++) {
                try {
                    // A failing element is logged and skipped, so the walk continues with the next
                    // index.
                    flatten(jas.get(i), list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (arr instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) arr;
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    flatten(jsonObject.get(key), list);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            list.add(arr.toString());
        }
        return list;
    }

    /** MD5 over the package name and all sorted leaf values of the given object. */
    public static String calcToken(JSONObject obj) {
        ArrayList<String> list = flatten(obj, null);
        // Sorting with SortComparator makes the token independent of the key order that JSONObject
        // iteration returns.
        Collections.sort(list, new SortComparator());
        StringBuffer sb = new StringBuffer();
        // The token string is the package name, an underscore, then the sorted leaves joined with
        // no separator. Example: package "p" and leaves "1", "x" in that order give md5 of "p_1x".
        sb.append(SdkEnv.env().packageName);
        sb.append("_");
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            String str = it.next();
            sb.append(str);
        }
        return SdkEnv.md5(sb.toString());
    }

    /**
     * Expects type 1 to 6, the only keys that have a list. Synchronized for writers; getIds and
     * getAppInfo read without the lock.
     */
    public final synchronized void addId(int type, int id) {
        this.typeIds.get(type).add(id);
    }

    public final void initTypeLists() {
        for (int i = 1; i < 7; i++) {
            this.typeIds.put(i, new ArrayList<>());
        }
    }

    public final ArrayList<Integer> getIds(int t) {
        return this.typeIds.get(t);
    }

    /**
     * Two lookups: idx picks an app id from the type's list, and that id is then looked up in
     * app_info. The result is null when that app is not in app_info.
     */
    public final AppInfo getAppInfo(int type, int idx) {
        int id = this.typeIds.get(type).get(idx);
        return this.app_info.get(id);
    }

    /**
     * Unlike getIds, this tolerates a type with no list and reports 0 for it.
     */
    public final int getIdCount(int type) {
        ArrayList<Integer> ids = this.typeIds.get(type);
        return ids == null ? 0 : ids.size();
    }

    public final void init(Context ctx) {
        // configFile acts as the once-only guard: after the first call the names are set and later
        // calls do nothing.
        if (this.configFile == null) {
            // The version code is part of the key, so each new app version gets new cache file
            // names and ignores the cache of the previous one.
            String cacheKey = SdkEnv.env().packageName + SdkEnv.env().versionCode;
            this.configFile = SdkEnv.md5("config_" + cacheKey);
            this.groupFile = SdkEnv.md5("group_" + cacheKey);
            SdkLog.log("config file: " + this.configFile);
            SdkLog.log("group file: " + this.groupFile);
            // With no cached group there is no cached config to trust, so both come from
            // readAssetConfig, which also fills the cache.
            if (!SdkCache.cache().has(this.groupFile, false)) {
                this.tempData = readAssetConfig();
            } else {
                loadGroupFromCache();
                try {
                    String ss = SdkCache.cache().readText(this.configFile, false, false);
                    JSONObject tmp = new JSONObject(ss);
                    this.tempData = tmp.getJSONObject("data");
                    String remote = tmp.getString("token");
                    String calc = calcToken(this.tempData);
                    // A config whose token does not match its data is dropped. tempData becomes
                    // null and apply leaves every field at its default.
                    if (!remote.equals(calc)) {
                        this.tempData = null;
                        SdkLog.log("error: " + remote + " : " + calc);
                    } else {
                        SdkLog.log("Config#read from cache success");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the cached config is missing, is not valid JSON or lacks "data"
                    // or "token". The group already chosen from the cache is then replaced by the
                    // one readAssetConfig selects.
                    try {
                        this.tempData = readAssetConfig();
                        SdkLog.log("Config#read from asset success");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        this.tempData = null;
                    }
                }
            }
            apply(ctx, this.tempData);
        }
    }

    /**
     * A malformed cached group is only logged; this.group keeps its previous value, which is null
     * on the first init.
     */
    private void loadGroupFromCache() {
        String cc = SdkCache.cache().readText(this.groupFile, false, false);
        try {
            selectGroup(new JSONObject(cc));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final String getGroupsUrl() {
        SdkLog.log("if#error 0");
        // adDomains holds the domains in reverse order of the "domain" string, so this uses the
        // last listed domain. Example: "x/,y/" gives "y/groups.json".
        return this.adDomains.get(0) + "groups.json";
    }

    private JSONObject readAssetConfig() {
        JSONObject js = null;
        // The text holds "groups" plus one config object per group name, each with its own "data"
        // and "token".
        String cc = SdkCache.cache().readSecureText(this.configFile, true, false);
        try {
            JSONObject jo = new JSONObject(cc);
            JSONObject o = jo.getJSONObject("groups");
            CountryGroup g = selectGroup(o);
            // Both the group definitions and the selected group's config are cached before the
            // token check, so a later init re-checks the cached copy itself.
            SdkCache.cache().cache(this.groupFile, o.toString().getBytes(), false);
            JSONObject o2 = jo.getJSONObject(g.name);
            SdkCache.cache().cache(this.configFile, o2.toString().getBytes(), false);
            // Any parse error, including a chosen group with no matching entry, leaves js null,
            // and the caller then applies nothing.
            js = o2.getJSONObject("data");
            String remote = o2.getString("token");
            String calc = calcToken(js);
            if (!remote.equals(calc)) {
                js = null;
                SdkLog.log("error: your " + remote + " : but " + calc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js;
    }

    /** Picks the group listing the device country, falling back to the "default" entry. */
    private CountryGroup selectGroup(JSONObject cc) throws JSONException {
        // "default" holds the name of the fallback group as a string; every other key names a
        // group object.
        String defaultGroup = "";
        HashMap<String, CountryGroup> countryToGroup = new HashMap<>();
        Iterator<String> offerIterator = cc.keys();
        while (offerIterator.hasNext()) {
            String k = offerIterator.next();
            if (k.equals("default")) {
                defaultGroup = cc.getString(k);
            } else {
                countryToGroup.put(k, new CountryGroup(k, cc.getJSONObject(k)));
            }
        }
        String country = SdkEnv.env().country;
        SdkLog.log("config#c code: " + country);
        CountryGroup found = null;
        Iterator<String> it = countryToGroup.keySet().iterator();
        while (it.hasNext()) {
            CountryGroup g = countryToGroup.get(it.next());
            // A substring test on the comma-joined list: country "GB" matches "US,GB,". When
            // several groups list the country, the first found in HashMap iteration order wins.
            if (g.countries.contains(country)) {
                found = g;
                break;
            }
        }
        if (found == null) {
            found = countryToGroup.get(defaultGroup);
        }
        // Without a "default" key, or when it names no group, found stays null and this.group
        // becomes null.
        if (found == null) {
            SdkLog.log("Config#no group found");
        } else {
            SdkLog.log("Config#group " + found.name);
        }
        this.group = found;
        return found;
    }

    final void apply(Context ctx, JSONObject c) {
        // A null config, such as after a token mismatch, changes nothing and leaves the fields at
        // their defaults.
        if (c != null) {
            parseBasic(c);
            parseDomains(c);
            // parseApps must run before parseMore, because parseMore keeps only ids already
            // present in app_info.
            parseApps(c, ctx);
            parseMore(c);
            parseAds(c);
            parseSns(c);
            parseRefers(c);
        }
    }

    private void parseSns(JSONObject c) {
        // mSns keeps its earlier value when "sns" is absent.
        if (c.has("sns")) {
            this.mSns = new Sns(c.optJSONObject("sns"));
        }
    }

    /**
     * Returns "{}" until parseBasic has found a "data" object, so callers can always parse the
     * result as JSON.
     */
    public final String getData() {
        if (this.data == null) {
            return "{}";
        }
        return this.data;
    }

    private void parseBasic(JSONObject c) {
        // Missing keys fall back to api version 5, publisher version 1, app id 0, uid list "0" and
        // an empty stats URL.
        this.apiVer = c.optInt("v_api",5);
        this.pubVer = c.optInt("v_pub",1);
        this.app_id = c.optInt("appid", 0);
        this.shareInfo = c.optString("share");
        this.forbid_uids = c.optString("uid","0");
        this.statsUrl = c.optString("stats","");
        parseAnalyse(c.optJSONArray("analyse"));
        // Payment and Gdpr are always created, even when their section is absent; their fields
        // then stay null.
        this.payment = new Payment(c.optJSONObject("payment"));
        JSONObject ct = c.optJSONObject("data");
        if (ct != null) {
            this.data = ct.toString();
        }
        this.gdpr = new Gdpr(c.optJSONObject("gdpr"));
    }

    /**
     * Entries are appended to mAnalyse, which is never cleared here; init calls apply only once.
     */
    private void parseAnalyse(JSONArray array) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                this.mAnalyse.add(new Analyse(obj));
            }
        }
    }

    private void parseDomains(JSONObject cfg) {
        String s = cfg.optString("domain");
        this.adDomains.clear();
        if (s != null) {
            String[] dms = s.split(",");
            // The loop runs backwards, so adDomains holds the domains in reverse of the listed
            // order and each is trimmed. Example: "a, b" gives ["b", "a"].
            for (int i = dms.length - 1; i >= 0; i--) {
                this.adDomains.add(dms[i].trim());
            }
        }
    }

    private void parseMore(JSONObject jsonObject) {
        // moreLink reads the same "data" object that parseBasic stores as a string.
        JSONObject tempLink = jsonObject.optJSONObject("data");
        if (tempLink != null) {
            this.moreLink = new MoreLink(tempLink);
        }
        String moreIds = jsonObject.optString("more");
        this.morelist.clear();
        if (moreIds != null) {
            String[] mores = moreIds.split(",");
            // Ids that fail to parse as integers are skipped silently. An id is kept only if
            // app_info holds it, which excludes installed apps. Example: "3, 7,x" with only 7 in
            // app_info gives [7].
            for (String s : mores) {
                String id = s.trim();
                try {
                    int appid = Integer.parseInt(id);
                    if (this.app_info.get(appid) != null) {
                        this.morelist.add(appid);
                    }
                } catch (Exception eee) {
                }
            }
        }
    }

    private void parseAds(JSONObject jsonObject) {
        JSONObject o = jsonObject.optJSONObject("ads");
        if (o != null) {
            parseNativeAds(o.optJSONObject("native"));
            parseAdGroups(o.optJSONObject("banner"), this.bigAds);
            parseAdGroups(o.optJSONObject("full"), this.midAds);
            parseAdGroups(o.optJSONObject("video"), this.videos);
            this.backHomeAd = o.optString("backHomeAd", null);
        }
    }

    private static void parseAdGroups(JSONObject placements, ConcurrentHashMap<String, AdGroup> groups) {
        // The map is cleared first, so placements left out of the new config vanish. Only groups
        // that stay enabled after load are stored.
        groups.clear();
        if (placements != null) {
            Iterator<String> it = placements.keys();
            while (it.hasNext()) {
                String placement = it.next();
                JSONObject o = placements.optJSONObject(placement);
                if (o != null) {
                    AdGroup ad = new AdGroup(placement);
                    ad.load(o);
                    if (ad.enable) {
                        groups.put(placement, ad);
                    }
                }
            }
        }
    }

    /**
     * Works like parseAdGroups, but each value becomes a NativeAd, whose slots are NativeAdItem
     * objects.
     */
    private void parseNativeAds(JSONObject placements) {
        this.nativeAds.clear();
        if (placements != null) {
            Iterator<String> it = placements.keys();
            while (it.hasNext()) {
                String placement = it.next();
                JSONObject o = placements.optJSONObject(placement);
                if (o != null) {
                    NativeAd ad = new NativeAd(placement);
                    ad.load(o);
                    if (ad.enable) {
                        this.nativeAds.put(placement, ad);
                    }
                }
            }
        }
    }

    private void parseApps(JSONObject cfg, Context ctx) {
        // Keys of "apps" must be integer strings; each becomes the app_info key.
        this.app_info.clear();
        JSONObject appjos = cfg.optJSONObject("apps");
        if (appjos != null) {
            Iterator<String> keys = appjos.keys();
            PackageManager pm = ctx.getPackageManager();
            while (keys.hasNext()) {
                try {
                    String id = keys.next();
                    AppInfo info = new AppInfo();
                    info.load(appjos.getJSONObject(id));
                    // Only apps not installed on the device are kept, so installed apps are never
                    // offered again.
                    if (info.isNotInstalled(pm)) {
                        this.app_info.put(Integer.parseInt(id), info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void parseRefers(JSONObject tcfg) {
        this.refers.clear();
        if (tcfg != null) {
            JSONObject refers2 = tcfg.optJSONObject("refer");
            if (refers2 != null) {
                Iterator<String> ks = refers2.keys();
                while (ks.hasNext()) {
                    String key = ks.next();
                    // Each key and its string value becomes one Refer; values that are not strings
                    // are converted through optString.
                    Refer refer = new Refer(key, refers2.optString(key));
                    this.refers.add(refer);
                }
            }
        }
    }

    static void registerUpload(String s) {
        // A name already present keeps its current value; only new names start at 0.
        if (!uploadMap.containsKey(s)) {
            uploadMap.put(s, 0);
        }
    }

    public static final class Payment {
        public String appKey;
        public String channel;
        public String payId;
        public HashMap<String, Fee> fees = new HashMap<>(6);

        public static final class Fee {
            public String name;
            public boolean repeat;
            public int price;

            public Fee(JSONObject fjs) {
                if (fjs != null) {
                    this.name = fjs.optString("feename");
                    // repeat is true only when "repeat" is exactly 1.
                    this.repeat = fjs.optInt("repeat") == 1;
                    this.price = fjs.optInt("price");
                }
            }
        }

        public Payment(JSONObject js) {
            if (js != null) {
                try {
                    // The first key is taken as the channel name, and only that channel's object
                    // is read. An empty object makes next() throw, which the catch logs.
                    this.channel = js.keys().next();
                    SdkConfig.registerUpload(this.channel);
                    JSONObject o = js.optJSONObject(this.channel);
                    this.appKey = o.optString("key");
                    this.payId = o.optString("id");
                    // Every member of the channel object that is itself an object becomes a Fee
                    // keyed by its name. The string members "key" and "id" are skipped because
                    // optJSONObject returns null for them.
                    Iterator<String> fs = o.keys();
                    while (fs.hasNext()) {
                        String name = fs.next();
                        JSONObject f = o.optJSONObject(name);
                        if (f != null) {
                            Fee fee = new Fee(f);
                            this.fees.put(name, fee);
                            SdkLog.log("Payment#fee " + name + " feename " + fee.name);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static final class MoreLink {
        public String label;
        public String url;

        public MoreLink(JSONObject ml) {
            this.label = ml.optString("more-label");
            this.url = ml.optString("more-url");
        }
    }

    public static final class Analyse {
        public String api;
        public String id;
        public String key;
        public String secret;
        public boolean trackAd;

        public Analyse(JSONObject ins) {
            if (ins != null) {
                this.api = ins.optString("api");
                SdkConfig.registerUpload(this.api);
                this.id = ins.optString("id");
                this.key = ins.optString("key");
                this.trackAd = ins.optBoolean("track_ad", false);
                this.secret = ins.optString("secret");
            }
        }
    }

    public static class AdGroup {
        public boolean enable;
        public String placement;
        public boolean loadAll;
        public boolean cache;
        public ArrayList<AdSlot> items = new ArrayList<>();

        public void load(JSONObject jsonObject) {
            // A group whose "enable" is false or missing loads nothing else and is dropped by its
            // caller.
            this.enable = jsonObject.optBoolean("enable");
            if (this.enable) {
                this.loadAll = jsonObject.optBoolean("load-all");
                this.cache = jsonObject.optBoolean("cache");
                JSONArray ids = jsonObject.optJSONArray("ids");
                int len = ids.length();
                for (int i = 0; i < len; i++) {
                    JSONObject osj = ids.optJSONObject(i);
                    if (osj != null) {
                        AdSlot slot = createItem();
                        slot.load(osj);
                        this.items.add(slot);
                    }
                }
                // A group with no slot objects in "ids" disables itself, so callers never get an
                // enabled group with an empty list.
                if (this.items.size() == 0) {
                    this.enable = false;
                } else {
                    // SlotComparator gets this group but orders the slots by priority alone,
                    // highest first.
                    Collections.sort(this.items, new SlotComparator(this));
                }
            }
        }

        public AdGroup(String placement) {
            this.placement = placement;
        }

        /**
         * Factory hook used by load so that subclasses can create their own slot type, as NativeAd
         * does.
         */
        protected AdSlot createItem() {
            return new AdSlot(this.placement);
        }

        public static class AdSlot {
            public int height;
            public String id;
            public int priority;
            public String zone;
            public String platform;
            public int width;
            public String placement;

            public void load(JSONObject obj) {
                this.platform = obj.optString("platform");
                // Registers each platform name in uploadMap as slots are read.
                SdkConfig.registerUpload(this.platform);
                this.id = obj.optString("id");
                this.priority = obj.optInt("priority");
                this.width = obj.optInt("width");
                this.height = obj.optInt("height");
                this.zone = obj.optString("zone");
            }

            public AdSlot(String placement) {
                this.placement = placement;
            }
        }
    }

    final class CountryGroup {
        public String name;
        public String countries;
        public int version;

        public CountryGroup(String name, JSONObject group) {
            this.name = name;
            try {
                // The codes are joined with a trailing comma: ["US","CA"] becomes "US,CA,". That
                // string is what selectGroup searches.
                JSONArray countriesArray = group.optJSONArray("countries");
                if (countriesArray != null) {
                    StringBuffer bf = new StringBuffer();
                    for (int i = 0; i < countriesArray.length(); i++) {
                        bf.append(countriesArray.getString(i)).append(",");
                    }
                    this.countries = bf.toString();
                } else {
                    this.countries = "";
                }
                // "v" is required. If it is missing, the exception is logged and version stays 0
                // while name and countries remain set.
                this.version = group.getInt("v");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static final class Sns {
        public String api;
        public String inviteUrl;
        public String invitePreviewUrl;
        public String likeUrl;
        public String leaderBoardUrl;

        public Sns(JSONObject obj) {
            if (obj != null) {
                this.api = obj.optString("api");
                SdkConfig.registerUpload(this.api);
                this.inviteUrl = obj.optString("invite_url");
                this.invitePreviewUrl = obj.optString("invite_preview_url");
                this.likeUrl = obj.optString("like_url");
                this.leaderBoardUrl = obj.optString("leader_board_url");
            }
        }
    }

    public static final class NativeAd extends AdGroup {
        public int maxCount;

        public NativeAd(String placement) {
            super(placement);
        }

        @Override
        public final void load(JSONObject jo) {
            super.load(jo);
            if (this.enable) {
                // max-count is read only for enabled groups and defaults to 1.
                this.maxCount = jo.optInt("max-count", 1);
            }
        }

        @Override
        protected final AdSlot createItem() {
            return new NativeAdItem(this.placement);
        }

        public static final class NativeAdItem extends AdSlot {
            public int count;
            public boolean advance;
            public int timeoutMs;
            private float smallClickRate;

            public NativeAdItem(String placement) {
                super(placement);
            }

            @Override
            public final void load(JSONObject jo) {
                super.load(jo);
                this.count = jo.optInt("count");
                this.advance = jo.optBoolean("advance");
                // Timeout is given in seconds and stored in milliseconds; the default 10 becomes
                // 10000.
                this.timeoutMs = jo.optInt("timeout", 10) * 1000;
                // Percent is converted to a fraction: 25 becomes 0.25, and a missing key gives 0.
                this.smallClickRate = jo.optInt("small-click-rate") / 100.0f;
            }

            public final boolean isSmallClick() {
                // Math.random returns values in [0, 1), so a rate of 0 never gives true and a rate
                // of 1.0 (100 percent) always does.
                return Math.random() < this.smallClickRate;
            }
        }
    }

    public static final class AppInfo {
        public int appId;
        public String banner;
        public String cover;
        public String desc;
        public float down_per;
        public int down_st;
        public String download;
        public String icon;
        public String gifIcon;
        public String name;
        public String nativeAd;
        public String packageName;
        public String summary;
        public String url;
        public String video;
        public String action;

        public final void load(JSONObject jo) {
            this.name = jo.optString("name");
            this.summary = jo.optString("summary");
            this.packageName = jo.optString("package");
            this.icon = jo.optString("icon");
            this.banner = jo.optString("banner");
            this.cover = jo.optString("cover");
            this.desc = jo.optString("desc");
            this.url = jo.optString("url");
            this.action = jo.optString("action");
            this.appId = jo.optInt("appid");
            this.video = jo.optString("video", "");
            this.nativeAd = jo.optString("native", "");
            this.download = jo.optString("down", "");
            this.gifIcon = jo.optString("gificon", "");
            // down_per defaults to 0.5.
            this.down_per = (float) jo.optDouble("down_persentY",0.5);
            // down_st is given in seconds and stored in milliseconds; the default 3.0 becomes
            // 3000.
            this.down_st = (int) (jo.optDouble("down_st",3.0) * 1000.0d);
        }

        /**
         * getPackageInfo throws when the package is not found, so the exception path is what marks
         * the app as not installed.
         */
        public final boolean isNotInstalled(PackageManager pm) {
            boolean r = false;
            try {
                pm.getPackageInfo(this.packageName, 0);
            } catch (Exception e) {
                r = true;
            }
            return r;
        }

        public final String getLink() {
            // A url is used only when its trimmed length exceeds 5 characters. Otherwise the
            // package name is returned, for example for a url of "abc".
            if (this.url != null && this.url.trim().length() > 5) {
                return this.url;
            }
            return this.packageName;
        }
    }

    public static class Refer {
        public String name;
        public String url;

        public Refer(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    public static final class Gdpr {
        public String pid;
        public String url;

        public Gdpr(JSONObject jo) {
            // With no "gdpr" section, pid and url both stay null.
            if (jo != null) {
                this.pid = jo.optString("pid");
                this.url = jo.optString("privacy-url");
            }
        }
    }
}
