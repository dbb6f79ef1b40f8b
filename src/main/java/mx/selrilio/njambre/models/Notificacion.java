/*
 * Holds one notification's fields exactly as passed to the constructor. Only the title, message
 * and date have getters, and the notifications list reads those.
 */
package mx.selrilio.njambre.models;

/**
 * A notification from the API: id_noti, titulo, mensaje, fecha ("yyyy-MM-dd HH:mm:ss") and
 * tipo_noti.
 */
public class Notificacion {

    private String idNoti;
    private String titulo;
    private String mensaje;
    /**
     * Raw API text; the adapter parses and reformats it for display.
     */
    private String fecha;
    private int tipoNoti;

    public Notificacion(String idNoti, String titulo, String mensaje, String fecha, int tipoNoti) {
        this.idNoti = idNoti;
        this.titulo = titulo;
        this.mensaje = mensaje;
        this.fecha = fecha;
        this.tipoNoti = tipoNoti;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getFecha() {
        return fecha;
    }
}
