/*
 * Loads JSON configs from the app's assets, wraps them in JSONConfig and caches them for the life
 * of the process in one static map. loadConfig reads the base config.json; the other two loaders
 * read a folder path from that base config and pick a file inside it, by device language for the
 * locale config and by the base "debug" flag for keyed configs. On any failure the loaders log and
 * return null without caching, so the next call tries again.
 */
package cn.valsatro.utiltool;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class JSONConfigHepler {

    /**
     * Cache keys are "config", "locale_config" and the caller's key for keyed configs; a loaded
     * config is never replaced.
     */
    private static ConcurrentHashMap<String, JSONConfig> configCache =new ConcurrentHashMap<>();

    /**
     * On API 24 and above the first entry of the locale list is used; the result is a language
     * code such as "fr", with "en" used when no locale is found.
     */
    private static String currentLanguage(@NonNull Context context)
    {
        Locale locale;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            locale=context.getResources().getConfiguration().getLocales().get(0);
        }
        else {
            locale=context.getResources().getConfiguration().locale;
        }

        return locale!=null?locale.getLanguage():"en";
    }

    public static boolean isDebug(Context context)
    {
        return loadConfig(context).getBoolean("debug",false);
    }
    /**
     * Returns the cached base config when present, otherwise reads assets/config.json; null if it
     * is missing or not valid JSON.
     */
    public static JSONConfig loadConfig(@NonNull Context context)
    {
        JSONConfig config= configCache.get("config");
        if(config!=null)
        {
            return config;
        }
        try
        {
            AssetManager assetManager = context.getAssets();
            InputStreamReader inputReader=new InputStreamReader(assetManager.open("config.json"));
            BufferedReader bufReader=new BufferedReader(inputReader);

            String line="";
            String json="";
            // Lines are joined without separators, which is fine for JSON.
            while((line=bufReader.readLine())!=null){
                json+=line;
            }
            inputReader.close();
            bufReader.close();
            config=new JSONConfig(new JSONObject(json));
            configCache.put("config",config);
        }
        catch (Exception e)
        {
            Log.d("LocaleHepler",e.toString());
        }
        return config;
    }

    /**
     * Because the result is cached under a fixed key, the language is chosen on the first load,
     * and a later change of device language has no effect while the process lives.
     */
    public static JSONConfig loadLocaleConfig(@NonNull Context context)
    {
        JSONConfig config=configCache.get("locale_config");
        if(config!=null)
        {
            return config;
        }
        try
        {
            String localeConfigPath=loadConfig(context).getString("locale_config");
            AssetManager assetManager = context.getAssets();
            InputStreamReader inputReader;
            try{
                // Example: a base entry "locale_config" of "lang" on a German device opens
                // lang/de.json; if that asset is missing, lang/en.json is used instead.
                inputReader=new InputStreamReader(assetManager.open( localeConfigPath+"/"+ currentLanguage(context)+".json"));
            }
            catch (FileNotFoundException ex)
            {
                inputReader=new InputStreamReader(assetManager.open( localeConfigPath+"/en.json"));
            }
            BufferedReader bufReader=new BufferedReader(inputReader);
            String line="";
            String json="";
            while((line=bufReader.readLine())!=null){
                json+=line;
            }
            inputReader.close();
            bufReader.close();
            config=new JSONConfig(new JSONObject(json));
            configCache.put("locale_config",config);
        }
        catch (Exception e)
        {
            Log.d("LocaleHepler",e.toString());
        }
        return config;
    }
    /**
     * The key names both the base-config entry holding a folder path and the cache slot for the
     * result.
     */
    public static JSONConfig loadConfig(@NonNull Context context,@NonNull String key)
    {
        JSONConfig config= configCache.get(key);
        if(config!=null)
        {
            return config;
        }
        try
        {
            String localeConfigPath=loadConfig(context).getString(key);
            AssetManager assetManager = context.getAssets();
            boolean isDebug=isDebug(context);
            InputStreamReader inputReader;
            BufferedReader bufReader;
            try{
                // Opens debug.json or release.json in that folder, depending on the base config's
                // "debug" flag, which is false when absent.
                inputReader=new InputStreamReader(assetManager.open( localeConfigPath+"/"+(isDebug?"debug":"release")+".json"));
                bufReader=new BufferedReader(inputReader);
            }
            catch (FileNotFoundException ex)
            {
                // A missing debug file falls back to release.json; a missing release file is
                // rethrown, so the method logs and returns null.
                if(isDebug)
                {
                    inputReader=new InputStreamReader(assetManager.open( localeConfigPath+"/release.json"));
                    bufReader=new BufferedReader(inputReader);
                }
                else
                {
                    throw ex;
                }

            }
            String line="";
            String json="";
            while((line=bufReader.readLine())!=null){
                json+=line;
            }
            inputReader.close();
            bufReader.close();
            config=new JSONConfig(new JSONObject(json));
            configCache.put(key,config);
        }
        catch (Exception e)
        {
            Log.d("LocaleHepler",e.toString());
        }
        return config;
    }


}
