/*
 * Wraps one Gson instance. fromJson returns the parsed object of the given class, or null after
 * printing the stack trace if parsing throws.
 */
package mobi.zendanix.integrate.helper;

import com.google.gson.Gson;

/**
 * gson json解析类
 */

public class JsonParser {
	
	String cachedJson;
	Gson gson;
	public JsonParser(){
		gson = new Gson();
	}
	
	public <T> T fromJson(String json, Class<T> classOfT){
        T t=null;
		try {
		    t = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
	}

}
