#!/bin/sh
# Builds the CFCA native stand-in for the host JVM into $1 (default target/native):
# libSCAP.so holds the functions; libsmkernel.so and libcfcaMLog.so are empty, as NativeCrypto
# loads all three. Run with -Djava.library.path=$1.
set -e
here=$(dirname "$0")
out=${1:-target/native}
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" -o "$out/libSCAP.so" "$here/scap_stand_in.c"
echo '' | gcc -shared -fPIC -x c -o "$out/libsmkernel.so" -
echo '' | gcc -shared -fPIC -x c -o "$out/libcfcaMLog.so" -
