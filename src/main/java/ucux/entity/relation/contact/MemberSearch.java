/*
 * Declares an empty class with no fields or methods.
 */
package ucux.entity.relation.contact;

public class MemberSearch {
}
