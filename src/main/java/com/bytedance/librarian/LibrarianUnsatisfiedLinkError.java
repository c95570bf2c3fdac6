/*
 * Error type for failed native links: each constructor appends the new instance to a shared static
 * list under that list's lock, and getErrors returns an array copy of every recorded error.
 */
package com.bytedance.librarian;

import java.util.ArrayList;

class LibrarianUnsatisfiedLinkError extends UnsatisfiedLinkError {

  // Every instance ever created is recorded here.
  private static final ArrayList<LibrarianUnsatisfiedLinkError> sErrors = new ArrayList<>();

  LibrarianUnsatisfiedLinkError(String message) {
    super(message);
    synchronized (sErrors) {
      sErrors.add(this);
    }
  }

  LibrarianUnsatisfiedLinkError(String message, Throwable cause) {
    super(message);
    // UnsatisfiedLinkError has no constructor taking a cause, so the cause is attached afterwards.
    initCause(cause);
    synchronized (sErrors) {
      sErrors.add(this);
    }
  }

  static UnsatisfiedLinkError[] getErrors() {
    synchronized (sErrors) {
      // Returns an empty array when nothing has been recorded.
      return sErrors.toArray(new UnsatisfiedLinkError[0]);
    }
  }
}
