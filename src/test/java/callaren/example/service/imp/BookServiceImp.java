/*
 * Spring service whose describe prints a line and counts each real run in runs, while label does
 * neither.
 */
package callaren.example.service.imp;

import org.springframework.stereotype.Service;

import callaren.example.service.IBookService;

/**
 * 示例业务实现类，runs记录方法体实际执行的次数
 */
@Service
public class BookServiceImp implements IBookService {

	/**
	 * Static, so one count is shared across all instances.
	 */
	public static int runs = 0;

	@Override
	public String describe(String title) {
		runs++;
		System.out.println("describe(" + title + ") body runs");
		return "Book: " + title;
	}

	@Override
	public String label(String title) {
		return "[" + title + "]";
	}
}
