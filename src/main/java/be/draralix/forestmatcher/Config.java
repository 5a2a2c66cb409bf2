/*
 * Holds JSON settings as a two-level object of categories and keys, read either from a built-in
 * default or from a file. It also carries static switches; ForestMatcher reads PARTIAL_MATCHING.
 */
package be.draralix.forestmatcher;

import java.io.FileReader;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Config {
	
    public static int MAX_ERRORS_IGNORED = 5;
	public static boolean PARTIAL_MATCHING = false;
    private JSONObject data;

    /**
     * The default picks maxcliques clustering with a common-percentage of 30, which are the only
     * keys the maxcliques branch of the CLI reads.
     */
    private static String DEFAULT_CFG = "{\n" +
            "   \"clustering\": {\n" +
            "       \"type\": \"maxcliques\",\n" +
            "       \"common-percentage\": 30\n" +
            "   }\n" +
            "}";

    public Config() {
        JSONParser jsonParser = new JSONParser();
        try {
            data = (JSONObject) jsonParser.parse(DEFAULT_CFG);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Config(String jsonPath) {


        JSONParser jsonParser = new JSONParser();

        // Any failure here, such as a missing file, bad JSON or a root that is not an object, is
        // only printed, and data stays null.
        try (FileReader reader = new FileReader(jsonPath))
        {
            data = (JSONObject) jsonParser.parse(reader);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public int getInt(String category, String key) {
        JSONObject cat = (JSONObject) data.get(category);
        // json-simple parses whole numbers as Long, so a decimal value here fails the cast.
        Long val = (Long) cat.get(key);
        return val.intValue();
    }

    public String get(String category, String key) {
        JSONObject cat = (JSONObject) data.get(category);
        return (String) cat.get(key);
    }

    /**
     * Goes through get, so the value must be a string or absent, and the category must exist.
     */
    public boolean has(String category, String key) {
        return get(category, key) != null;
    }
}
