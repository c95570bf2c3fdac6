/*
 * Declares NotesService as an INotesService implementation with no body of its own.
 */
package com.bytedance.edu.pony.notes

import com.bytedance.pony.module.service.INotesService

class NotesService : INotesService
