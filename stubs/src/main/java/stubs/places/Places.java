// Part of the stand-ins for the Baidu and AMap map/search SDKs: loads places.tsv and searches it
// (keyword in a city, nearby by distance, nearest place, cities for the offline map).
package stubs.places;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    /** A city of the offline-map list. */
    public static final class City {
        public final int id;
        public final String name;
        public final String province;
        public final int size;

        City(int id, String name, String province, int size) {
            this.id = id;
            this.name = name;
            this.province = province;
            this.size = size;
        }
    }

    private static List<Place> places;
    private static List<City> cities;

    private Places() {
    }

    private static synchronized void load() {
        if (places != null) return;
        places = new ArrayList<Place>();
        cities = new ArrayList<City>();
        try (InputStream in = Places.class.getResourceAsStream("/stubs/places/places.tsv")) {
            if (in == null) return;
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                String[] f = line.split("\t");
                if ("city".equals(f[0])) {
                    cities.add(new City(Integer.parseInt(f[1]), f[2], f[3], Integer.parseInt(f[4])));
                } else if ("place".equals(f[0])) {
                    places.add(new Place(f[1], f[2], f[3], provinceOf(f[3]), Double.parseDouble(f[4]), Double.parseDouble(f[5])));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("places.tsv unreadable", e);
        }
    }

    private static String provinceOf(String city) {
        for (City c : cities) if (c.name.equals(city)) return c.province;
        return city;
    }

    public static List<Place> all() {
        load();
        return Collections.unmodifiableList(places);
    }

    public static List<City> cities() {
        load();
        return Collections.unmodifiableList(cities);
    }

    public static City city(int id) {
        for (City c : cities()) if (c.id == id) return c;
        return null;
    }

    /** Same city when either name contains the other ("北京" and "北京市"); empty city = any. */
    public static boolean sameCity(String a, String b) {
        if (a == null || a.isEmpty() || b == null || b.isEmpty()) return true;
        return a.contains(b) || b.contains(a);
    }

    /** Places whose name or address holds every character run of the keyword, in the city; name matches first. */
    public static List<Place> search(String keyword, String city) {
        List<Place> out = new ArrayList<Place>();
        int named = 0;
        if (keyword == null || keyword.trim().isEmpty()) return out;
        String k = keyword.trim();
        for (Place p : all()) {
            if (!sameCity(city, p.city)) continue;
            if (p.name.contains(k) || k.contains(p.name)) out.add(named++, p);
            else if (p.address.contains(k)) out.add(p);
        }
        return out;
    }

    /** Places matching the keyword (any when empty) within radius metres, nearest first. */
    public static List<Place> nearby(String keyword, final double lat, final double lng, int radius) {
        List<Place> out = new ArrayList<Place>();
        for (Place p : all()) {
            boolean match = keyword == null || keyword.isEmpty() || p.name.contains(keyword) || p.address.contains(keyword);
            if (match && distance(lat, lng, p.latitude, p.longitude) <= radius) out.add(p);
        }
        Collections.sort(out, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(lat, lng, a.latitude, a.longitude), distance(lat, lng, b.latitude, b.longitude));
            }
        });
        return out;
    }

    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = distance(lat, lng, p.latitude, p.longitude);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /** Great-circle distance in metres (haversine, earth radius 6378137 m). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6378137.0;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Baidu BD-09 to GCJ-02 (the published inverse of the BD-09 offset): {lat, lng}. */
    public static double[] bdToGcj(double lat, double lng) {
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /** GCJ-02 to Baidu BD-09: {lat, lng}. */
    public static double[] gcjToBd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
