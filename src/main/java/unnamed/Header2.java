/*
 * A plain name/value pair whose package-visible fields HttpResponse2 reads directly.
 */
package unnamed;

public final class Header2{

    String name;
    String value;

    public Header2(){
        super();
    }

    public Header2(String name, String value){
        super();
        this.name = name;
        this.value = value;
    }
}
