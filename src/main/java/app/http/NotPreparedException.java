/*
 * Thrown by execute when no prepare call has succeeded.
 */
package app.http;

public class NotPreparedException extends Exception{
    private String message = "Url or params were not provided properly!";

    @Override
    public String getMessage() {
        return message;
    }
}
