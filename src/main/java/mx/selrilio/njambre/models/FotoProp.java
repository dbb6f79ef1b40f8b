package mx.selrilio.njambre.models;

/**
 * One cell of the listing editor's photo grid. type 0 is the "add photo" cell (empty path), 1 a
 * photo picked on the device (a file path) and 2 a photo already on the server (a path relative
 * to the site).
 */
public class FotoProp {

    private int type;
    private String path;

    public FotoProp(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
