/*
 * Builds the path and launch command for a memcached executable. On Windows the path is the
 * classpath root plus memcached\windows, then an x64 or x86 folder chosen from os.arch.
 * getLinuxMemcachedPath returns a fixed path. getMemcachedCommand fills its three slots only when
 * os.name contains "win"; on any other system it returns all three as null.
 */
package callaren.cache.util;

import java.io.File;

import callaren.core.util.StringUtil;

/**
 * Description Memcached工具类
 */
public class MemcachedUtil {

	public static String MEMCACHED_EXE_NAME = "memcached.exe";
	
	/**
	 * @Description:获取项目类绝对路径
	 * @return String
	 */
	public static String getClassPath() {
		return MemcachedUtil.class.getClassLoader().getResource("").getPath();
	}
	
	/**
	 * @Description:根据项目路径获取WindowsMemcached的执行路径 
	 * @return String
	 */
	public static String getWindowsMemcachedPath(){
		String arch = System.getProperty("os.arch");
		String path = getClassPath();
		
		if("\\".equals(File.separator)){
			// On Windows, a resource URL path looks like "/C:/app/classes/". Dropping the first
			// character and turning each "/" into "\" gives "C:\app\classes\".
			path = path.substring(1).replaceAll("/", "\\\\");
		}
		
		// lastIndexOf returns -1 when the path has no backslash, so one is appended. A path that
		// already ends in one, such as "C:\app\classes\", is left unchanged.
		if(path.lastIndexOf("\\")<path.length()-1) {
			path += "\\";
		}
		
		path += "memcached\\windows";
		// Any arch that contains "64", such as amd64 or x86_64, selects the x64 folder.
		if(arch.toLowerCase().contains("64")){
			//64位操作系统
			path += "\\x64";
		}else{
			//32位操作系统
			path += "\\x86";
		}
		
		path += "\\"+MEMCACHED_EXE_NAME;
		return path;
	}
	
	/**
	 * @Description:获取LinuxMemcached的执行路径 
	 * @return String
	 */
	public static String getLinuxMemcachedPath(){
		return "/usr/local/bin/memcached";
	}
	
	/**
	 * @Description:获取Memcached服务启动命令字符串
	 * @return String[]
	 */
	public static String[] getMemcachedCommand(){
		String[] command = new String[3];
		String os = System.getProperty("os.name");
		
		// The path is URL-decoded as UTF-8 because resource URLs encode characters such as spaces,
		// which appear as %20.
		if(os.toLowerCase().contains("win")){
			//Windows 操作系统
			command[0] = StringUtil.urlDecode(getWindowsMemcachedPath(),"UTF-8");
			command[1] = " ";
			// In memcached, -m 4096 sets the memory limit in megabytes and -p 11211 sets the TCP
			// port.
			command[2] = "-I -m 4096 -p 11211 start";
		}
		
		return command;
	}
}
