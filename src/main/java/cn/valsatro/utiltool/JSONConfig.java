/*
 * Reads typed values from a JSON object using colon-separated paths such as
 * "starter:privacy_policy" or "list:0:name". Each segment is an object key, or, when
 * StringHelper.isNaturalNumber accepts it, an array index. Every getter walks the path with a
 * ConfigNode that holds the current object or array, advancing through stepInto, and reads the
 * last segment with the typed org.json getter. A JSONException is logged, and the getter then
 * returns null or the given default.
 */
package cn.valsatro.utiltool;

import android.support.annotation.NonNull;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONConfig {

    private JSONObject jsonObject = null;

    public JSONConfig(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Falls back only when the lookup yields null, which is how the single-argument getString
     * reports failure.
     */
    public String getString(@NonNull String key, String defaultValue) {

        String value = getString(key);


        return value == null ? defaultValue : value;
    }

    public String getString(@NonNull String key) {
        // The walk always starts at the root object, so the same path gives the same result on
        // every call.
        ConfigNode currentNode =new ConfigNode(this.jsonObject);
        String value=null;
        try
        {
            // Example "a:0:b" splits to [a, 0, b]: "a" steps into an array because the next
            // segment is numeric, "0" steps into element 0 as an object, and "b" is read as a key
            // from that object.
            String[] keys=key.split(":");
            for(int i=0;i<keys.length;i++)
            {
                String currentKey=keys[i];

                if(i==keys.length-1)
                {
                    // The last segment decides the container: a numeric one indexes the array
                    // reached by stepInto, any other is a key in the current object.
                    value=StringHelper.isNaturalNumber(currentKey)?currentNode.getArrayValue().getString(Integer.parseInt(currentKey)):currentNode.getObjectValue().getString(currentKey);
                }
                else
                {
                    stepInto(currentNode,currentKey,keys[i + 1]);
                }
            }
        }
        catch (JSONException e)
        {
            Log.e("JSONConfig",e.toString());
        }

        return value;
    }
    /**
     * The default is kept unless the final read succeeds, because value is reassigned only on that
     * line.
     */
    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        ConfigNode currentNode =new ConfigNode(this.jsonObject);
        boolean value=defaultValue;
        try
        {
            String[] keys=key.split(":");
            for(int i=0;i<keys.length;i++)
            {
                String currentKey=keys[i];

                if(i==keys.length-1)
                {
                    value=StringHelper.isNaturalNumber(currentKey)?currentNode.getArrayValue().getBoolean(Integer.parseInt(currentKey)):currentNode.getObjectValue().getBoolean(currentKey);
                }
                else
                {
                    stepInto(currentNode,currentKey,keys[i + 1]);
                }
            }
        }
        catch (JSONException e)
        {
            Log.e("JSONConfig",e.toString());
        }

        return value;
    }
    public int getInt(@NonNull String key, int defaultValue) {
        ConfigNode currentNode =new ConfigNode(this.jsonObject);
        int value=defaultValue;
        try
        {
            String[] keys=key.split(":");
            for(int i=0;i<keys.length;i++)
            {
                String currentKey=keys[i];

                if(i==keys.length-1)
                {
                    value=StringHelper.isNaturalNumber(currentKey)?currentNode.getArrayValue().getInt(Integer.parseInt(currentKey)):currentNode.getObjectValue().getInt(currentKey);
                }
                else
                {
                    stepInto(currentNode,currentKey,keys[i + 1]);
                }
            }
        }
        catch (JSONException e)
        {
            Log.e("JSONConfig",e.toString());
        }

        return value;
    }
    /**
     * Same walk as getInt, returning a double; a failed lookup leaves the default.
     */
    public double getDobule(@NonNull String key, double defaultValue) {
        ConfigNode currentNode =new ConfigNode(this.jsonObject);
        double value=defaultValue;
        try
        {
            String[] keys=key.split(":");
            for(int i=0;i<keys.length;i++)
            {
                String currentKey=keys[i];

                if(i==keys.length-1)
                {
                    value=StringHelper.isNaturalNumber(currentKey)?currentNode.getArrayValue().getDouble(Integer.parseInt(currentKey)):currentNode.getObjectValue().getDouble(currentKey);
                }
                else
                {
                    stepInto(currentNode,currentKey,keys[i + 1]);
                }
            }
        }
        catch (JSONException e)
        {
            Log.e("JSONConfig",e.toString());
        }

        return value;
    }

    /**
     * Lists the top-level keys only, without following paths.
     */
    public JSONArray names()
    {
        return  this.jsonObject.names();
    }

    public long getLong(@NonNull String key,long defaultValue) {
        ConfigNode currentNode =new ConfigNode(this.jsonObject);
        long value=defaultValue;
        try
        {
            String[] keys=key.split(":");
            for(int i=0;i<keys.length;i++)
            {
                String currentKey=keys[i];

                if(i==keys.length-1)
                {
                    value=StringHelper.isNaturalNumber(currentKey)?currentNode.getArrayValue().getLong(Integer.parseInt(currentKey)):currentNode.getObjectValue().getLong(currentKey);
                }
                else
                {
                    stepInto(currentNode,currentKey,keys[i + 1]);
                }
            }
        }
        catch (JSONException e)
        {
            Log.e("JSONConfig",e.toString());
        }

        return value;
    }

    /**
     * Returns the nested object itself, so changes to it are seen through this config; null on
     * failure.
     */
    public JSONObject getJSONObject(@NonNull String key) {
        ConfigNode currentNode =new ConfigNode(this.jsonObject);
        JSONObject value=null;
        try
        {
            String[] keys=key.split(":");
            for(int i=0;i<keys.length;i++)
            {
                String currentKey=keys[i];

                if(i==keys.length-1)
                {
                    value=StringHelper.isNaturalNumber(currentKey)?currentNode.getArrayValue().getJSONObject(Integer.parseInt(currentKey)):currentNode.getObjectValue().getJSONObject(currentKey);
                }
                else
                {
                    stepInto(currentNode,currentKey,keys[i + 1]);
                }
            }
        }
        catch (JSONException e)
        {
            Log.e("JSONConfig",e.toString());
        }

        return value;
    }
    /**
     * Never returns null. A failed lookup yields a wrapper around an empty object, so its getters
     * return their defaults.
     */
    public JSONConfig getJSONConfig(@NonNull String key) {
        JSONObject value = getJSONObject(key);
        return  new JSONConfig(value == null ? new JSONObject() : value);
    }

    public JSONArray getJSONArray(@NonNull String key) {
        ConfigNode currentNode =new ConfigNode(this.jsonObject);
        JSONArray value=null;
        try
        {
            String[] keys=key.split(":");
            for(int i=0;i<keys.length;i++)
            {
                String currentKey=keys[i];

                if(i==keys.length-1)
                {
                    value=StringHelper.isNaturalNumber(currentKey)?currentNode.getArrayValue().getJSONArray(Integer.parseInt(currentKey)):currentNode.getObjectValue().getJSONArray(currentKey);
                }
                else
                {
                    stepInto(currentNode,currentKey,keys[i+1]);

                }
            }
        }
        catch (JSONException e)
        {
            Log.e("JSONConfig",e.toString());
        }

        return value;
    }

    /**
     * Moves one level down, choosing by both segments: the current segment picks array index or
     * object key, and the next segment picks whether the child is fetched as an array or an
     * object.
     */
    private void stepInto(ConfigNode currentNode, String currentKey,String next) throws JSONException{

        if(StringHelper.isNaturalNumber(next) &&StringHelper.isNaturalNumber(currentKey) )
        {
            // Both numeric: element currentKey of the current array is itself an array, as in
            // "matrix:1:2".
            currentNode.setArrayValue(currentNode.getArrayValue().getJSONArray(Integer.parseInt(currentKey)));
        }
        else if(StringHelper.isNaturalNumber(next))
        {
            // Key into an object whose value is an array that the next segment will index.
            currentNode.setArrayValue(currentNode.getObjectValue().getJSONArray(currentKey));

        }
        else if(StringHelper.isNaturalNumber(currentKey))
        {
            // Index into an array whose element is an object that the next segment will key into.
            currentNode.setObjectValue(currentNode.getArrayValue().getJSONObject(Integer.parseInt(currentKey)));
        }
        else {
            currentNode.setObjectValue(currentNode.getObjectValue().getJSONObject(currentKey));
        }



    }
    /**
     * Mutable cursor for one walk: stepInto overwrites only the field for the kind of value just
     * reached, so which field is current depends on the last step.
     */
    private static class ConfigNode
    {
        JSONArray arrayValue= null;
        JSONObject objectValue= null;

        public ConfigNode(JSONObject objectValue) {
            this.objectValue = objectValue;
        }

        public JSONArray getArrayValue() {
            return arrayValue;
        }

        public void setArrayValue(JSONArray arrayValue) {
            this.arrayValue = arrayValue;
        }

        public JSONObject getObjectValue() {
            return objectValue;
        }

        public void setObjectValue(JSONObject objectValue) {
            this.objectValue = objectValue;
        }
    }
}
