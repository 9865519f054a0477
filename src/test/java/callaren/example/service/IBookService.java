package callaren.example.service;

/**
 * 示例业务接口
 */
public interface IBookService {

	/**
	 * 按书名生成介绍文字
	 */
	String describe(String title);

	/**
	 * 按书名生成标签
	 */
	String label(String title);
}
