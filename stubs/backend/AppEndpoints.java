/*
 * Part of the backend stand-in (see BackendServer): the app side's endpoints.
 */
package backend;

final class AppEndpoints {

    static void register(BackendServer server) {
    }
}
