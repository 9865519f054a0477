/*
 * JPA entity with a generated string id and a title; it is Serializable, which storing it outside
 * the JVM requires.
 */
package callaren.example.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

/**
 * 示例实体：书
 */
@Entity
public class Book implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate fills the id with the uuid2 strategy on save, so it is null until dao.save runs,
	 * and it has no setter.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private String id;

	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
