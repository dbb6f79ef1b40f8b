package mx.selrilio.njambre.models;

/**
 * A partner service a listing can be replicated to ("Publicar En"): id_service, name, whether the
 * listing is on it (checked), how many listings the user has on it (qty) out of the allowed total
 * (qty_total).
 */
public class PropService {

    private String id;
    private String propId;
    private String name;
    private boolean checked;
    private Integer quantity;
    private Integer quantityTotal;

    public PropService(String id, String propId, String name, boolean checked, Integer quantity, Integer quantityTotal) {
        this.id = id;
        this.propId = propId;
        this.name = name;
        this.checked = checked;
        this.quantity = quantity;
        this.quantityTotal = quantityTotal;
    }

    public String getId() {
        return id;
    }

    public String getPropId() {
        return propId;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getQuantityTotal() {
        return quantityTotal;
    }
}
