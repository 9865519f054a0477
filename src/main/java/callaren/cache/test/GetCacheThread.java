/*
 * Load-test thread that gets the Memcached manager by the bean name "cacheManagerServiceImp". It
 * then stores a list of 10,000 dates under each key from "0" to "9999".
 */
package callaren.cache.test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import callaren.cache.com.ICacheManager;
import callaren.cache.service.ICacheManagerService;
import callaren.core.util.spring.ServiceLocator;

public class GetCacheThread extends Thread{

	@Override
	public void run(){
		try{
			ICacheManager m = ((ICacheManagerService) ServiceLocator.getBean("cacheManagerServiceImp")).getMemcachedManager();
			
			List<Date> li = new ArrayList<Date>();
			for(int i=0;i<10000;i++){
				li.add(new Date());
			}
			for(int i=0;i<10000;i++){
				// 60*60*2 gives an expiration of 7200. Every key stores the same list instance.
				m.put(String.valueOf(i), li, (60*60*2));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
