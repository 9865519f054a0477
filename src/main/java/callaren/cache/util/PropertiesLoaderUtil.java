/*
 * Loads a properties file from a File or a path string, logging each failure before it throws. A
 * missing file becomes an IllegalArgumentException and other I/O errors become a RuntimeException.
 * Any other exception, such as a malformed escape, is thrown on unchanged. The stream is closed in
 * finally. A failure to close is only logged at fatal level, so loaded properties are still
 * returned.
 */
package callaren.cache.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import callaren.core.util.LogUtil;

/**
 * 读取Properties资源文件
 */
public class PropertiesLoaderUtil {

    /**
     * 读取并返回指定的缓存配置文件对象
     * 
     * @param propFile 缓存配置文件对象
     * @return 缓存配置文件对象
     */
    public static Properties loadProperties(File propFile) {
        Properties prop = new Properties();
        FileInputStream fis = null;
        try {
            // A missing or unreadable file throws FileNotFoundException here. That catch has to
            // come before the IOException catch, since FileNotFoundException is its subclass.
            fis = new FileInputStream(propFile);
            prop.load(fis);
        } catch (FileNotFoundException ex) {
        	LogUtil.error("指定的配置文件"+propFile.getPath()+"不存在,无法获取缓存配置信息。");
            throw new IllegalArgumentException("配置文件"+propFile.getPath()+"不存在，请检查您所指定的路径是否正确。");
        } catch (IOException ioe) {
        	LogUtil.error("配置文件"+propFile.getPath()+"无法打开，请检查。");
            throw new RuntimeException("配置文件"+propFile.getPath()+"无法打开，请检查。");
        } catch (Exception e) {
        	LogUtil.error(e.getMessage());
        	// Other failures, such as a malformed escape, are thrown on as well.
        	throw e;
        } finally {
            // fis stays null if the constructor failed, so the null check skips closing a stream
            // that never opened.
            try {
                if(fis != null) {
                    fis.close();
                }
            } catch (IOException exl) {
                LogUtil.fatal("配置文件"+propFile.getPath()+"无法关闭。");
            }
        }
		
		return prop;
    }

    /**
     * 从配置文件的路径读取配置信息到Properties对象
     * 
     * @param filePath 配置文件路径
     * @return Properties对象
     */
    public static Properties loadProperties(String filePath) {
        // A relative path resolves against the process's working directory, not the classpath.
        return loadProperties(new File(filePath));
    }
}
