#!/bin/bash
# Starts the app under Robolectric from its manifest, with the stand-in server and vehicle (see README).
cd "$(dirname "$0")/.." && mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
