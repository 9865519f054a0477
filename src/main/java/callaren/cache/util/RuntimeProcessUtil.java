/*
 * Matches the given name against each local process's executable, either as the whole command or
 * as its last path element; processes whose command cannot be read never match.
 */
package callaren.cache.util;

import java.io.File;

/**
 * 本机进程工具类
 */
public class RuntimeProcessUtil {

	/**
	 * @Description:判断本机是否有指定名称的进程在运行
	 * @param processName 进程名，如memcached.exe
	 * @return boolean
	 */
	public static boolean existProcess(String processName) {
		return ProcessHandle.allProcesses().anyMatch(p -> p.info().command()
				.map(c -> c.equals(processName) || c.endsWith(File.separator + processName)).orElse(false));
	}
}
