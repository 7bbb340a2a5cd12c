/*
 * Holds one user's profile: identity and contact strings, a club, four notification opt-in flags,
 * a user-type string and a chat-blocked flag. It is Serializable and is either built empty and
 * filled through setters or built whole by the full constructor. The messaging service rebuilds
 * one from JSON with Gson, which matches JSON keys to these field names, so renaming a field
 * changes which key it reads.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

public class Usuario implements Serializable {
    String nombre;
    String email;
    String telefono;
    String uId;
    String providerId;
    String urlFoto;
    String tokenNotificaciones;
    String club;

    boolean notificacionesNoticias;
    boolean notificacionesPartidos;
    boolean notificacionesChatGrupal;
    boolean notificacionesMercadoDePases;

    String tipoUsuario;
    /**
     * Starts false, so an instance made by the empty constructor, or by Gson from JSON without
     * this key, has its chat not blocked.
     */
    boolean chatBloqueado = false;

    /**
     * Leaves every string null and every flag false except chatBloqueado's initializer; Gson can
     * use this constructor when decoding.
     */
    public Usuario() {
    }

    /**
     * Copies each argument straight into its field without any check, so nulls and empty strings
     * are stored as given.
     */
    public Usuario(String nombre, String email, String telefono, String uId, String providerId, String urlFoto, String tokenNotificaciones, String club, boolean notificacionesNoticias, boolean notificacionesPartidos, boolean notificacionesChatGrupal, boolean notificacionesMercadoDePases, String tipoUsuario, boolean chatBloqueado) {
        this.nombre = nombre;
        this.email = email;
        this.telefono = telefono;
        this.uId = uId;
        this.providerId = providerId;
        this.urlFoto = urlFoto;
        this.tokenNotificaciones = tokenNotificaciones;
        this.club = club;
        this.notificacionesNoticias = notificacionesNoticias;
        this.notificacionesPartidos = notificacionesPartidos;
        this.notificacionesChatGrupal = notificacionesChatGrupal;
        this.notificacionesMercadoDePases = notificacionesMercadoDePases;
        this.tipoUsuario = tipoUsuario;
        this.chatBloqueado = chatBloqueado;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * The messaging service compares this value with the email saved on the device, to avoid
     * notifying a user about their own actions.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getUrlFoto() {
        return urlFoto;
    }

    public void setUrlFoto(String urlFoto) {
        this.urlFoto = urlFoto;
    }

    public String getTokenNotificaciones() {
        return tokenNotificaciones;
    }

    public void setTokenNotificaciones(String tokenNotificaciones) {
        this.tokenNotificaciones = tokenNotificaciones;
    }

    public String getClub() {
        return club;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public boolean isNotificacionesNoticias() {
        return notificacionesNoticias;
    }

    public void setNotificacionesNoticias(boolean notificacionesNoticias) {
        this.notificacionesNoticias = notificacionesNoticias;
    }

    public boolean isNotificacionesPartidos() {
        return notificacionesPartidos;
    }

    public void setNotificacionesPartidos(boolean notificacionesPartidos) {
        this.notificacionesPartidos = notificacionesPartidos;
    }

    public boolean isNotificacionesChatGrupal() {
        return notificacionesChatGrupal;
    }

    public void setNotificacionesChatGrupal(boolean notificacionesChatGrupal) {
        this.notificacionesChatGrupal = notificacionesChatGrupal;
    }

    public boolean isNotificacionesMercadoDePases() {
        return notificacionesMercadoDePases;
    }

    public void setNotificacionesMercadoDePases(boolean notificacionesMercadoDePases) {
        this.notificacionesMercadoDePases = notificacionesMercadoDePases;
    }

    public String getTipoUsuario() {
        return tipoUsuario;
    }

    public void setTipoUsuario(String tipoUsuario) {
        this.tipoUsuario = tipoUsuario;
    }

    public boolean isChatBloqueado() {
        return chatBloqueado;
    }

    public void setChatBloqueado(boolean chatBloqueado) {
        this.chatBloqueado = chatBloqueado;
    }
}
