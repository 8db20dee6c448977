/*
 * Part of the backend stand-in (see BackendServer): the live module's endpoints.
 */
package backend;

final class LiveEndpoints {

    static void register(BackendServer server) {
    }
}
