/*
 * Adds no members, so it behaves exactly as BaseContainer.
 */
package unnamed;

public class PlainContainer extends BaseContainer 
{

}
