package callaren.cache.util;

import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

import callaren.cache.cons.CacheConstants;
import callaren.core.orm.jpa.JPAUtil;
import callaren.core.util.reflect.BeanUtil;

/**
 * @Description 缓存处理工具类
 */
public class CacheUtil {
	
	//基本类型名称定义
	private static final Object[] BASIC_JAVA_CLASS = new Object[] { Boolean.class, Float.class, Double.class, Integer.class, Short.class, Long.class, Byte.class, Character.class };

	//其它Java基本类型和特殊JAVA类型处理定义
	private static final Object[] OTHER_JAVA_CLASS = new Object[] { String.class, Date.class, Arrays.class, Map.class, java.util.List.class };
	
	/**
	 * @Description:获取实体主键ID
	 * @param obj Object
	 * @return String
	 */
	public static String getPkValue(Object obj){
		try{
			// The primary-key getter is invoked by the name JPAUtil returns. The result is cast to
			// String, so a non-String key lands in the catch and yields null.
			return (String) BeanUtil.invokeMethod(obj,JPAUtil.getPrimaryKeyName(obj.getClass()),new Object[0]);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * @Description:生成实体的KEY 
	 * @param obj Object
	 * @return String
	 */
	public static String createEntityCacheKey(Object obj){
		return createEntityCacheKey(obj.getClass(),getPkValue(obj));
	}
	
	/**
	 * @Description:生成实体的KEY 
	 * @param clz Class<T>
	 * @param pkValue String
	 * @return String
	 */
	public static <T> String createEntityCacheKey(Class<T> clz,String pkValue){
		// Example: class com.x.User with key "42" gives "com.x.User_42". A null key gives
		// "com.x.User_null".
		return clz.getName()+CacheConstants.KEY_SEPARATOR+pkValue;
	}
	
	/**
	 * @Description:生成实体的KEY 
	 * @param clz Class<T>
	 * @param keyPrefix  String
	 * @param objs Object[]
	 * @return String
	 */
	public static <T> String createEntityCacheKey(Class<T> clz,String keyPrefix,Object[] objs){
		// keyPrefix is appended directly after the class name, with no separator.
		String key = clz.getName()+keyPrefix;

		try{
			for(Object obj : objs){
				key += CacheConstants.KEY_SEPARATOR+(obj == null ? null : BeanUtil.getMethodParams(obj.getClass(),obj).toString());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return key;
	}
	
	/** 
	 * @Description:根据方法参数生成KEY
	 * @param args 方法参数
	 * @return String
	 */
	public static String createEntityCacheKey(Object[] args){
		StringBuffer sb = new StringBuffer();
		for(Object obj : args){
			sb.append(createKey(obj)+",");
		}
		
		if(sb.length()>0){
			// Drops the trailing comma, so args "a" and 1 give "a,1". Empty args give "".
			return sb.substring(0,sb.length()-1);
		}
		return sb.toString();
	}
	
	/**
	 * @Description:方法参数对象获取成KEY 
	 * @param obj Object
	 * @return String
	 */
	private static String createKey(Object obj){
		String value = "";
		if(obj == null){
			return "null";
		}
		Class<? extends Object> clz = obj.getClass();
		if(ArrayUtils.contains(BASIC_JAVA_CLASS, clz)){
			value = String.valueOf(obj);
		}else if(obj instanceof String){//字符串
			value = String.valueOf(obj);
		}else if(obj instanceof String[]){//字符串数组
			String[] str = (String[])obj;
			for(String s : str){
				// A String array {"x","y"} becomes "x,y".
				value += s+",";
			}
			
			if(value.length()>0){
				value = value.substring(0,value.length()-1);
			}
			return value;
		}else if(obj instanceof Date){//时间
			// Dates are keyed by epoch milliseconds, so equal instants give equal keys.
			value = String.valueOf(((Date)obj).getTime());
		}else if(clz.isArray()){//JAVA Arrays
			for(int i = 0; i < Array.getLength(obj); i++){
				value += createKey(Array.get(obj, i))+",";
			}
			return value;
		}else if(obj instanceof Map){//JAVA MAP
			// Each entry gives "key=value,", in the map's iteration order.
			Map map = (Map)obj;
			Iterator it = map.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				value += createKey(entry.getKey())+"="+createKey(entry.getValue())+",";
			}
			return value;
		}else if(obj instanceof List){//JAVA List<T>
			// Each element is followed by a comma, so ["1","23"] gives "1,23,".
			List li = (List)obj;
			for(Object o : li){
				value += createKey(o)+",";
			}
			return value;
		}else{//其它类型通过反射获取其主键值进行KEY创建
			// Any other object contributes its primary key. If the lookup fails, it contributes
			// the text "null".
			value += getPkValue(obj); 
		}
		
		return value;
    }
	
	/**
	 * @Description:SHA-512加密 
	 * @param strSrc String
	 * @return String
	 */
	public static String Encrypt(String strSrc) { 
		return Encrypt(strSrc,"SHA-512");
	}
	
	/**
	 * @Description:加密
	 * @param strSrc 加密文本
	 * @param encName 加密类型
	 * @return String
	 */
	public static String Encrypt(String strSrc,String encName) { 
		MessageDigest md = null; 
		String strDes = null; 

		try { 
			md = MessageDigest.getInstance(encName); 
			md.update(strSrc.getBytes()); 
			strDes = bytes2Hex(md.digest()); //to HexString 
	    } catch (NoSuchAlgorithmException e) { 
	    	// An unknown algorithm name returns null instead of throwing.
	    	return null; 
	    } 
	    return strDes; 
	}
	
	/**
	 * @Description:byte为16进制
	 * @param bts byte
	 * @return String
	 */
	public static String bytes2Hex(byte[] bts) { 
		String des = ""; 
		String tmp = null; 
		for (int i = 0; i < bts.length; i++) { 
			// Masking with 0xFF maps a signed byte to 0 to 255, so -1 prints as "ff" rather than
			// "ffffffff".
			tmp = (Integer.toHexString(bts[i] & 0xFF)); 
			if (tmp.length() == 1) { 
				// Pads single digits, so 10 becomes "0a" and each byte stays two characters. A
				// SHA-512 digest of 64 bytes gives 128 characters.
				des += "0"; 
			} 
			des += tmp; 
		} 
		return des; 
	} 
}
