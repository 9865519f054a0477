/*
 * Load-test thread that removes keys "10000" down to "1", sleeping 5 ms after each one. Paired
 * with GetCacheThread, key "0" is left in place and "10000" was never written.
 */
package callaren.cache.test;

import callaren.cache.com.ICacheManager;
import callaren.cache.service.ICacheManagerService;
import callaren.core.util.spring.ServiceLocator;

public class RemoveCacheThread extends Thread {

	@Override
	public void run(){
		try{
			ICacheManager m = ((ICacheManagerService) ServiceLocator.getBean("cacheManagerServiceImp")).getMemcachedManager();
			
			for(int i=10000;i>0;i--){
				m.remove(String.valueOf(i));
				Thread.sleep(5);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
